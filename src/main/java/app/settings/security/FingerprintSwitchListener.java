/*
 * Handles the fingerprint on/off switch of the security settings fragment. Switching on does not
 * enable anything yet: it starts authentication through ActivityHelper, and only a successful
 * result stores the biometric flag and logs the event, while four listed error codes turn the
 * switch back off. Switching off clears the flag and logs the event at once, with no
 * authentication.
 */
package app.settings.security;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import app.analytics.EventTracker;
import app.login.ui.FingerprintDialogFragment;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;
import app.util.ActivityHelper;
import com.prirarix.servicebao.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Collections;
import java.util.Map;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SecuritySettingsFragment fragment;

    public FingerprintSwitchListener(SecuritySettingsFragment securitySettingsFragment) {
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ActivityHelper.authenticate(this.fragment.getActivity(), new ActivityHelper.FingerprintCallback() {
                @Override
                public void onSuccess() {
                    SessionStore.getInstance().enableBiometric(true);
                    // The event carries Enable=true and is tied to the user-id tracking field.
                    Map map = Collections.singletonMap("Enable", "true");
                    EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enable Biometric Authentication", map,
                            SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
                }

                @Override
                public void onError(int errorCode) {
                    // Only four codes reset the switch: -23457 first shows a dialog with a
                    // too-many-times title key, and the other three reset it silently. Any other
                    // code returns at once and leaves the switch on.
                    switch (errorCode) {
                        case -23457:
                            new GeneralDialog(FingerprintSwitchListener.this.fragment.getContext(), "prirarix_fingerprint_too_many_times_title", false,
                                    null, null, 24).show();
                            break;
                        case -23456:
                        case -12345:
                        case -1234:
                            break;
                        default:
                            return;
                    }
                    // The switch is looked up through the fragment's view cache; the check throws
                    // if it is not in the layout.
                    SwitchButton switchFingerprint = (SwitchButton) FingerprintSwitchListener.this.fragment.getCachedView(R.id.switchFingerprint);
                    Intrinsics.checkExpressionValueIsNotNull(switchFingerprint, "switchFingerprint");
                    switchFingerprint.setChecked(false);
                }

                @Override
                public void startAuth() {
                    // If fingerprints are enrolled, the auth dialog is shown with this callback
                    // reused and kept in ActivityHelper.fingerprintDialog. If not, the user is sent to
                    // the enrollment screen on API 28+, or to security settings on older versions.
                    FragmentActivity activity = FingerprintSwitchListener.this.fragment.getActivity();
                    // A detached fragment has no activity, so nothing happens and no dialog opens.
                    if (activity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                        int sdkInt = Build.VERSION.SDK_INT;
                        // A null manager, as on a device without the fingerprint service, is
                        // treated like having no enrolled fingerprints and leads to the settings
                        // screen.
                        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                        if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                            FingerprintDialogFragment dialog = new FingerprintDialogFragment();
                            ActivityHelper.fingerprintDialog = dialog;
                            dialog.fingerprintCallback = this;
                            dialog.show(activity.getSupportFragmentManager(), "FingerPrintAuthDialog");
                        } else {
                            activity.startActivity(sdkInt >= Build.VERSION_CODES.P ? new Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                                    : new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        }
                    }
                }
            });
            return;
        }
        // Turning off needs no check: the flag is cleared and the same event is logged with Enable
        // set to false.
        SessionStore.getInstance().enableBiometric(false);
        Map map = Collections.singletonMap("Enable", "false");
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enable Biometric Authentication", map,
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
    }
}
