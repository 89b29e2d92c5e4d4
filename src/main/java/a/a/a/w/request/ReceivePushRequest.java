/*
 * Push-setting request whose flag starts null until setReceivePush is called.
 */
package a.a.a.w.request;

public final class ReceivePushRequest extends PushSettingRequest {

  public ReceivePushRequest() {
    super(null, 1);
  }
}
