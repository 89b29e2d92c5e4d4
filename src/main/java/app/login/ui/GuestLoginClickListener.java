/*
 * Sends a guest login request when the guest button is tapped. The request map carries only the
 * API locale of the current app language, and the call comes from the controller's
 * PreLoginService. ApiClient.sendRequestWithDefaults runs it with a mask loading overlay and
 * passes the controller as the response handler. The fragment registered itself as that
 * controller's guest and error listener, which is how the result reaches onGuestLoggedIn or
 * onError.
 */
package app.login.ui;

import android.view.View;

import app.locale.LanguageManager;
import app.fingerprint.auth.LoginController;
import app.fingerprint.auth.LoginRequestTag;
import app.network.ApiClient;
import app.network.servicebao.PreLoginApi;
import app.form.mode.LoadingType;

import com.prirarix.servicebao.network.response.LoginGuestResponse;
import com.prirarix.servicebao.network.service.PreLoginService;

import java.util.HashMap;

import retrofit2.Call;

public final class GuestLoginClickListener implements View.OnClickListener {
    public final CustomerLoginFragment loginFragment;

    @Override
    public final void onClick(View view) {
        LoginController controller = CustomerLoginFragment.getLoginWrapper(loginFragment);

        PreLoginApi s = controller.preLoginApi;
        // The tag identifies this request in the callbacks, for example onError.
        LoginRequestTag tag = new LoginRequestTag("TAG_GUEST_LOGIN");
        // map form request variables
        HashMap<String, String> mapRequest = new HashMap<>();
        HashMap<String, String> mapForStaticParam = new HashMap<>();

        // 获得当前语言设置，拼好参数
        LanguageManager ins = LanguageManager.getInstance();
        LanguageManager.AppLocale maybeCurrentLocale = ins.getAppLocale();
        String currentLocale = maybeCurrentLocale.localeConvert.getApiLocale();
        mapRequest.put("Language", currentLocale);

        PreLoginService p = s.serviceHolder.service;
        Call<LoginGuestResponse> res = p.guestLogin(mapRequest);

        // 提交请求
        ApiClient.sendRequestWithDefaults(s.serviceHolder, res, controller, tag, LoadingType.MASK_LOADING, null, 16);
    }

    public GuestLoginClickListener(CustomerLoginFragment customerLoginFragment) {
        loginFragment = customerLoginFragment;
    }
}
