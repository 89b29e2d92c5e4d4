/*
 * A no-argument Kotlin function given to the no-network dialog; invoking it resends the raw
 * callback's original call.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryRawRequestAction extends Lambda implements Function0 {
  public final RawResponseCallback rawCallback;

  public RetryRawRequestAction(RawResponseCallback rawResponseCallback) {
    super(0);
    this.rawCallback = rawResponseCallback;
  }

  @Override
  public Object invoke() {
    RawResponseCallback rawResponseCallback = rawCallback;
    // The retry policy is unchanged, so another failure opens the dialog again.
    rawResponseCallback.apiClient.sendRawRequest(rawResponseCallback.call, rawResponseCallback.listener, rawResponseCallback.tag, rawResponseCallback.state, rawResponseCallback.retryPolicy);
    return Unit.INSTANCE;
  }
}
