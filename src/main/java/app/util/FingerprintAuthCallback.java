package app.util;

import android.hardware.fingerprint.FingerprintManager;

import app.login.ui.FingerprintDialogFragment;

/**
 * Turns the FingerprintManager results of one authentication into the app's fingerprint codes for
 * a {@link ActivityHelper.FingerprintCallback}, and closes the fingerprint dialog when the
 * authentication ends. Nothing is reported after the end, so the cancel that closing the dialog
 * causes is not reported as a second result.
 */
public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    public final ActivityHelper.FingerprintCallback callback;
    /**
     * Set once the authentication has ended; every callback returns early after that.
     */
    private boolean finished;

    public FingerprintAuthCallback(ActivityHelper.FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (finished) {
            return;
        }
        finished = true;
        // closeDialog clears ActivityHelper.fingerprintDialog before the callback runs, so a
        // dialog the callback shows is not closed by this result.
        closeDialog();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (finished) {
            return;
        }
        // A finger that is not recognised ends the attempt in the fingerprint dialog; without the
        // dialog (fingerprint login) the sensor keeps listening.
        if (closeDialog()) {
            finished = true;
        }
        if (callback != null) {
            callback.onError(-23456);
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (finished) {
            return;
        }
        finished = true;
        closeDialog();
        if (callback != null) {
            // Locked out after too many attempts, or any other error (a cancel included)
            boolean tooManyAttempts = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
            // FINGERPRINT_ERROR_CANCELED also maps to -1234.
            callback.onError(tooManyAttempts ? -23457 : -1234);
        }
    }

    /**
     * Returns true only when an attached dialog was dismissed; the static field is cleared either
     * way. dismissAllowingStateLoss also works after the state has been saved.
     */
    private static boolean closeDialog() {
        FingerprintDialogFragment dialog = ActivityHelper.fingerprintDialog;
        ActivityHelper.fingerprintDialog = null;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
