/*
 * Fingerprint callback that acts only on success: it reads the saved login request from the
 * session store and logs in through the host controller with that request's account number and
 * password.
 */
package app.fingerprint.auth;

import a.a.a.w.request.LoginRequest;
import app.preference.SessionStore;
import app.util.ActivityHelper;

/**
 * 指纹认证成功后使用保存的账号密码登录
 */

public final class FallbackAuthHandler implements ActivityHelper.FingerprintCallback {

    public final LoginController host;

    public FallbackAuthHandler(LoginController host) {
        this.host = host;
    }

    @Override
    public void startAuth() {
    }

    @Override
    public void onError(int code) {
        // do nothing
    }

    @Override
    public void onSuccess() {
        // Assumes a login request was stored earlier, since the result of getLoginInfo is used
        // without a check.
        LoginRequest request = SessionStore.getInstance().getLoginInfo();
        host.loginCustomer(request.getAccountNo(), request.getPwd(), true);
    }
}
