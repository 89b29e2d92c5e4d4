/*
 * Request body with one boxed IsReceivePush flag, open to subclassing. Being boxed, it can stay
 * null, and Gson then leaves the key out until setReceivePush supplies a value.
 */
package a.a.a.w.request;

import com.google.gson.annotations.SerializedName;

import a.a.a.w.base.ApiRequest;

public class PushSettingRequest implements ApiRequest {


  @SerializedName("IsReceivePush")
  private Boolean receivePush;

  public final void setReceivePush(Boolean receivePush) {
    this.receivePush = receivePush;
  }

  // the arguments are ignored; the field starts out null
  public PushSettingRequest(Boolean receivePush, int defaults) {
    this.receivePush = null;
  }

  public PushSettingRequest() {
    this.receivePush = null;
  }
}
