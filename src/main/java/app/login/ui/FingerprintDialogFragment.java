/*
 * Lays out an untitled dialog pinned near the top of the screen with a transparent background, and
 * ties the fingerprint scan to its lifecycle. onResume starts FingerprintManager.authenticate with
 * the shared ActivityHelper.cancellationSignal and forwards the results to fingerprintCallback.
 * onPause and onDismiss cancel that signal and set it to null. fingerprintCallback has to be
 * assigned before the dialog resumes, because it is passed on as it is.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util.ActivityHelper;
import app.util.FingerprintAuthCallback;

import com.prirarix.servicebao.R;

/**
 * Dialog shown while fingerprint authentication is running.
 */
public final class FingerprintDialogFragment extends DialogFragment {
    public CancellationSignal cancellationSignal = new CancellationSignal();
    /**
     * Assigned by the caller and wrapped in a new FingerprintAuthCallback on every onResume.
     */
    public ActivityHelper.FingerprintCallback fingerprintCallback;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // requestFeature has to be called before the window content is set, which is why it
            // runs here rather than in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = onCreateDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window2 != null ? window2.getAttributes() : null;
        if (getContext() != null) {
            if (layoutParams != null) {
                // Fix the dialog box's position to top
                layoutParams.gravity = Gravity.TOP;
            }
            if (layoutParams != null) {
                Context context = getContext();
                Resources resources = context.getResources();
                // The offset is 163 dp converted to pixels. densityDpi / 160 gives the scale, so
                // at 480 dpi the dialog sits 3 × 163 = 489 px from the top.
                layoutParams.y = (int) (((float) resources.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) * 163);
            }
        }
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_fingerprint_auth, viewGroup, false);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // change the background to transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside do not close the dialog, so the scan ends only through a dismiss or a
        // pause.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Dismissing the dialog stops the scan and clears the shared signal, just as onPause does.
        CancellationSignal cancellationSignal = ActivityHelper.cancellationSignal;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        ActivityHelper.cancellationSignal = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        CancellationSignal cancellationSignal = ActivityHelper.cancellationSignal;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        ActivityHelper.cancellationSignal = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        ActivityHelper.FingerprintCallback fingerprintCallback = this.fingerprintCallback;

        // An existing shared signal is reused, otherwise a new one is made. onPause nulls it, so a
        // resume after a pause always gets a fresh signal.
        if (ActivityHelper.cancellationSignal == null) {
            ActivityHelper.cancellationSignal = new CancellationSignal();
        }
        FingerprintManager fingerprintManager = activity != null ? (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        if (fingerprintManager != null) {
            fingerprintManager.authenticate(null, ActivityHelper.cancellationSignal, 0, new FingerprintAuthCallback(fingerprintCallback), null);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
