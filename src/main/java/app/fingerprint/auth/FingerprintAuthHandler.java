/*
 * Drives the fingerprint step of login for the host controller. startAuth shows a
 * FingerprintDialogFragment wired back to this handler when fingerprints are enrolled, and
 * otherwise opens system settings. The dialog reports through onSuccess or onError. Success and
 * the listed error codes set the biometric flag in the session store and then continue with the
 * host's customer profile fetch.
 */
package app.fingerprint.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import app.login.ui.FingerprintDialogFragment;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;
import app.util.ActivityHelper;

/**
 * 指纹认证流程的处理
 */

public final class FingerprintAuthHandler implements ActivityHelper.FingerprintCallback {
    /**
     * 依赖的登录controller
     */
    public final LoginController host;

    public FingerprintAuthHandler(LoginController host) {
        this.host = host;
    }

    /**
     * 启动指纹认证
     */
    @Override
    public void startAuth() {
        FragmentActivity ctx = host.activity;

        // A null manager is treated like having no enrolled fingerprint; both open fingerprint
        // enrollment on Android P and later, and the general security settings before that.
        FingerprintManager manager = (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE);

        //已经录入指纹
        if (manager != null && manager.hasEnrolledFingerprints()) {
            FingerprintDialogFragment dlg = new FingerprintDialogFragment();
            // The dialog is also published in the static ActivityHelper.fingerprintDialog field,
            // and its callback is this handler, so its result comes back to onError or onSuccess.
            ActivityHelper.fingerprintDialog = dlg;
            dlg.fingerprintCallback = this;
            dlg.show(ctx.getSupportFragmentManager(), "FingerPrintAuthDialog");
        } else {
            //未录入指纹
            ctx.startActivity(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? new Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                            : new Intent(Settings.ACTION_SECURITY_SETTINGS)
            );
        }
    }

    /**
     * 指纹认证失败
     *
     * @param code 返回码
     */
    @Override
    public void onError(int code) {
        switch (code) {
            // Disables biometric login, then fetches the profile only once the user dismisses the
            // dialog.
            case -23457://达到限制次数
                SessionStore.getInstance().enableBiometric(false);
                GeneralDialog dialog = new GeneralDialog(host.activity, "prirarix_fingerprint_too_many_times_title", false,
                        null, null, 24);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        host.fetchCustomerProfile();
                    }
                });
                dialog.show();
                break;
            // These codes disable biometric login and go straight to the profile fetch; any
            // unlisted code changes nothing.
            case -23456:
            case -12345:
            case -1234:
                SessionStore.getInstance().enableBiometric(false);
                host.fetchCustomerProfile();
                break;
            default:
                break;
        }
    }

    /**
     * 指纹认证成功
     */
    @Override
    public void onSuccess() {
        // Success enables biometric login, then proceeds to the same profile fetch as the error
        // paths.
        SessionStore.getInstance().enableBiometric(true);
        host.fetchCustomerProfile();
    }
}
