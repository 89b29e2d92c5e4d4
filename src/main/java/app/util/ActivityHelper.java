package app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.login.ui.FingerprintDialogFragment;

/**
 * Shared state of the fingerprint flows: one cancellation signal for whichever authentication is
 * running, the "touch the sensor" dialog on screen, and the callback every fingerprint step
 * reports to.
 */
public final class ActivityHelper {

    /**
     * Cancelled and cleared by whoever stops the running authentication; the next start creates a
     * fresh one.
     */
    public static CancellationSignal cancellationSignal;

    /**
     * The fingerprint dialog that is showing, so the authentication result can close it.
     */
    public static FingerprintDialogFragment fingerprintDialog;

    /**
     * startAuth begins the authentication, onError gets an app code (-23457 too many attempts,
     * -23456 not recognised, -12345 activation cancelled, -1234 any other error) and onSuccess a
     * recognised fingerprint.
     */
    public interface FingerprintCallback {
        void startAuth();

        void onError(int code);

        void onSuccess();
    }

    /**
     * Not instantiated; all state is static.
     */
    private ActivityHelper() {
    }

    /**
     * Starts a fingerprint authentication for the callback when the device has a sensor; without
     * one the callback gets the "any other error" code.
     */
    public static void authenticate(Activity activity, FingerprintCallback callback) {
        // A null activity counts as a device without a sensor.
        FingerprintManager manager = activity != null ? (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        // Only the sensor's presence is checked here, not whether fingerprints are enrolled.
        if (manager != null && manager.isHardwareDetected()) {
            callback.startAuth();
        } else {
            // -1234 is the same code FingerprintAuthCallback gives for errors other than lockout.
            callback.onError(-1234);
        }
    }
}
