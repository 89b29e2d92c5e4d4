package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Re-sends the original call through sendRequest when the posted retry runs.
 */
public final class RetryRequestAction extends Lambda implements Function0 {
  public final ResponseCallback responseCallback;

  public RetryRequestAction(ResponseCallback responseCallback2) {
    super(0);
    this.responseCallback = responseCallback2;
  }

  @Override
  public Object invoke() {
    ResponseCallback responseCallback2 = responseCallback;
    // Same listener, tag, loading type and policy as the first send, so a mask dialog is shown
    // again.
    responseCallback2.apiClient.sendRequest(responseCallback2.call, responseCallback2.listener, responseCallback2.tag, responseCallback2.state, responseCallback2.retryPolicy);
    return Unit.INSTANCE;
  }
}
