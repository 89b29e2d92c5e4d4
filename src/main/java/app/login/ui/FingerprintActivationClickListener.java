/*
 * Routes clicks on the two buttons of a FingerprintActivationDialog, using the action code chosen
 * when the listener is built. Code 0 closes the dialog and passes the fixed code -12345 to the
 * presenter's onError. Code 1 closes it, asks the presenter to start authentication and records a
 * Customer Login event with LoginType set to Fingerprint.
 */
package app.login.ui;

import android.view.View;

import app.analytics.EventTracker;
import app.util.ActivityHelper;
import app.util.ViewUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintActivationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; in both branches the target is cast to
     * FingerprintActivationDialog.
     */
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((FingerprintActivationDialog) this.target).dismissAllowingStateLoss();
                ViewUtils.INSTANCE.log((FingerprintActivationDialog) this.target);
                ActivityHelper.FingerprintCallback dl = ((FingerprintActivationDialog) this.target).presenter;

                // presenter is a public field that may not have been set, so the callback is
                // skipped when it is null and the dialog is only closed.
                if (dl != null) {
                    dl.onError(-12345);
                }

                return;
            case 1:
                FingerprintActivationDialog dialog = ((FingerprintActivationDialog) this.target);
                Objects.requireNonNull(dialog);
                ((FingerprintActivationDialog) this.target).dismissAllowingStateLoss();
                ActivityHelper.FingerprintCallback listener = ((FingerprintActivationDialog) this.target).presenter;
                if (listener != null) {
                    listener.startAuth();
                }

                EventTracker instance = EventTracker.instance;
                // The event runs whether or not a presenter was present.
                Map map = Collections.singletonMap("LoginType", "Fingerprint");
                Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
                instance.trackEvent("Customer Login", map, null);
                return;
            default:
                throw null;
        }
    }

    public FingerprintActivationClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
