/*
 * A no-argument Kotlin function given to the no-network dialog; invoking it resends the original
 * call through sendRequest with the same listener, tag, loading type and policy.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryRequestAction extends Lambda implements Function0 {
  public final ResponseCallback responseCallback;

  public RetryRequestAction(ResponseCallback responseCallback) {
    super(0);
    this.responseCallback = responseCallback;
  }

  @Override
  public Object invoke() {
    ResponseCallback callback = responseCallback;
    callback.apiClient.sendRequest(callback.call, callback.listener, callback.tag, callback.state, callback.retryPolicy);
    return Unit.INSTANCE;
  }
}
