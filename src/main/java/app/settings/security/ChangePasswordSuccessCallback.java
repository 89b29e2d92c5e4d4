package app.settings.security;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * "Back to home" of the success page after a password change: closes the success page and the
 * change-password screen, back to the screen that opened it.
 */
public final class ChangePasswordSuccessCallback implements Function0<Unit> {
    public final ChangePasswordFragment fragment;

    public ChangePasswordSuccessCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        // true pops ChangePasswordFragment itself as well, not only what sits above it.
        fragment.popTo(ChangePasswordFragment.class, true);
        // Returns Unit because the caller invokes it as a Kotlin function.
        return Unit.INSTANCE;
    }
}
