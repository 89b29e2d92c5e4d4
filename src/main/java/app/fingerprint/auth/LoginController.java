package app.fingerprint.auth;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import a.a.a.w.request.StringMapType;
import a.a.a.w.request.LoginRequest;
import a.a.a.w.request.RegisterRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.form.mode.LoadingType;
import app.locale.LanguageManager;
import app.login.ui.FingerprintActivationDialog;
import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.servicebao.PostLoginApi;
import app.network.servicebao.PreLoginApi;
import app.network.weixin.WeiXinLoginApi;
import app.preference.ActivationInfo;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;
import app.web.CachedResponses;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.request.RegisterMemberRequest;
import com.prirarix.servicebao.network.response.GetCustomerProfileResponse;
import com.prirarix.servicebao.network.response.LoginCustomerResponse;
import com.prirarix.servicebao.network.response.LoginGuestResponse;
import com.prirarix.servicebao.network.response.LoginMemberResponse;
import com.prirarix.servicebao.network.weixin.response.WeiXinTokenResponse;
import com.prirarix.servicebao.network.weixin.response.WeiXinUserInfoResponse;
import com.prirarix.servicebao.register.RegisterActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Runs the logins of the login screens and stores what each login returns. Guest login ends in
 * guestListener, member login in loginFlowListener, customer login (after the first-time
 * fingerprint offer and the customer profile) in accountListener; error answers go to
 * errorListener.
 */
public final class LoginController implements ResponseListener<BaseAPIResponse, LoginRequestTag> {
    /**
     * Minutes an account stays locked after the server answered R0110 (too many wrong passwords).
     */
    public static final int LOCK_OUT_MINUTES = 30;

    public final FragmentActivity activity;
    public final PreLoginApi preLoginApi = new PreLoginApi();
    public final PostLoginApi postLoginApi = new PostLoginApi();
    public final WeiXinLoginApi weiXinLoginApi = new WeiXinLoginApi();

    /**
     * Any listener may stay null. Its result is then still stored, but nobody is told.
     */
    public GuestLoginListener guestListener;
    public AccountListener accountListener;
    public LoginErrorListener errorListener;
    public AuthCallback loginFlowListener;

    public LoginController(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Customer login with account number and password; biometricLogin marks a login made with the
     * saved login info after a recognised fingerprint.
     */
    public void loginCustomer(String accountNo, String pwd, boolean biometricLogin) {
        // Empty fields stop here with a dialog; no request is sent.
        if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(pwd)) {
            new GeneralDialog(activity, "prirarix_customer_error_acount_password_empty", false, null, null, 24).show();
            return;
        }
        // Still locked out after too many wrong passwords: no request
        int waitMinutes = PreferenceHelper.getInstance().getMinutesUntilAttemptReset(accountNo);
        if (waitMinutes > 0) {
            ViewUtils.INSTANCE.showErrorDialog(activity, waitMinutes);
            return;
        }
        LoginRequest request = new LoginRequest(accountNo, pwd, biometricLogin, 0);
        LoginRequestTag tag = new LoginRequestTag("TAG_CUSTOMER_LOGIN");
        // The request rides on the tag. onSuccess saves it as login info, and onError takes the
        // account number from it for the lockout.
        tag.customerRequest = request;

        HashMap<String, String> requestMap = new HashMap<>();
        Gson gson = new Gson();
        // The request becomes a flat string map through JSON. StringMapType keeps the generic
        // type, so Gson builds HashMap<String, String>. Gson leaves out null fields and turns
        // booleans into "true" or "false".
        requestMap.putAll((Map) gson.fromJson(gson.toJson(request), new StringMapType().getType()));
        // These keys are put after the request's own, so they win over a field of the same name.
        requestMap.put("DeviceType", "android");
        // ChannelId is sent only when a value is cached.
        if (CachedResponses.cachedValue != null) {
            requestMap.put("ChannelId", CachedResponses.cachedValue);
        }
        requestMap.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        Call<LoginCustomerResponse> call = preLoginApi.serviceHolder.service.customerLogin(requestMap);
        ApiClient.sendRequestWithDefaults(preLoginApi.serviceHolder, call, this, tag, LoadingType.MASK_LOADING, null, 16);
    }

    /**
     * Loads the logged-in customer's profile; accountListener is told once it is stored.
     */
    public void fetchCustomerProfile() {
        // Call this only after the customer token is saved, since the request carries the auth
        // header built from it.
        RequestHolder requestHolder = new RequestBuilder().addAuthHeader().build();
        Call<GetCustomerProfileResponse> call = postLoginApi.serviceHolder.service.getCustomerProfile(
                requestHolder.headerMap, requestHolder.params);
        ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, call, this,
                new LoginRequestTag("TAG_GET_CUSTOMER_PROFILE"), LoadingType.MASK_LOADING, null, 16);
    }

    /**
     * Asks the WeChat app for an authorisation code; WeChat answers through the app's
     * wxapi.WXEntryActivity.
     */
    public void loginWithWeChat() {
        String appId = activity.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        // The app id is registered with WeChat before sendReq, using the same id the entry
        // activity uses.
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the user info (nickname, unionid) be read later.
        req.scope = "snsapi_userinfo";
        req.state = "servicebao_wechat_login";
        // WeChat's answer comes back through WXEntryActivity on the default bus (onWeChatAuth)
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered only once, because EventBus throws when the same subscriber registers
            // twice, for example after a second tap.
            EventBus.getDefault().register(this);
        }
        api.sendReq(req);
    }

    /**
     * WeChat's answer to loginWithWeChat: with the user's consent, its code is exchanged for an
     * access token, then for the WeChat user, whose unionid logs the member in (onSuccess).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatAuth(SendAuth.Resp resp) {
        // Unregistered on the first answer, whatever its result, so another login needs a new
        // loginWithWeChat.
        EventBus.getDefault().unregister(this);
        // A cancelled or denied request ends here without a message; only ERR_OK carries a code.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            weiXinLoginApi.getUserToken(this, activity.getString(R.string.wechat_app_id),
                    activity.getString(R.string.wechat_app_secret), resp.code, new LoginRequestTag("TAG_WECHAT_TOKEN"));
        }
    }

    @Override
    public void onSuccess(BaseAPIResponse item, LoginRequestTag tag, HandledFlag feedBack) {
        switch (tag.name) {
            case "TAG_GUEST_LOGIN": {
                LoginGuestResponse response = (LoginGuestResponse) item;
                // Old tokens are cleared before the new one is saved, so no token from an earlier
                // login remains.
                SessionStore.getInstance().clearTokens();
                SessionStore.getInstance().saveGuestToken(response.getResponseData());
                if (guestListener != null) {
                    guestListener.onGuestLoggedIn(response, tag);
                }
                break;
            }
            case "TAG_WECHAT_TOKEN": {
                // The mask loader stays up through the user info and the member login
                feedBack.handled = true;
                weiXinLoginApi.getUserInfo(this, (WeiXinTokenResponse) item, new LoginRequestTag("TAG_WECHAT_USER_INFO"));
                break;
            }
            case "TAG_WECHAT_USER_INFO": {
                LoginRequestTag loginTag = new LoginRequestTag("TAG_MEMBER_WECHAT_LOGIN");
                // The WeChat user rides on the tag, so an R0101 answer can start registration with
                // its name and id.
                loginTag.weChatUser = (WeiXinUserInfoResponse) item;
                // Only the WeChat unionid is given; the other three fields stay null.
                loginTag.memberRequest = new RegisterRequest(null, null, null, loginTag.weChatUser.getUnionId());
                // The mask loader stays up through the member login as well.
                feedBack.handled = true;
                preLoginApi.memberLogin(this, loginTag.memberRequest, loginTag);
                break;
            }
            case "TAG_MEMBER_EMAIL_LOGIN":
            case "TAG_MEMBER_PHONE_LOGIN":
            case "TAG_MEMBER_WECHAT_LOGIN": {
                LoginMemberResponse response = (LoginMemberResponse) item;
                SessionStore.getInstance().clearTokens();
                SessionStore.getInstance().saveMemberToken(response.getResponseData());
                // Without a flow listener the token is still saved, the loader is released and
                // nothing else happens.
                if (loginFlowListener != null) {
                    // The mask loader stays up while the home data loads
                    feedBack.handled = true;
                    loginFlowListener.onResult(tag);
                }
                break;
            }
            case "TAG_CUSTOMER_LOGIN": {
                LoginCustomerResponse response = (LoginCustomerResponse) item;
                SessionStore.getInstance().clearTokens();
                SessionStore.getInstance().saveCustomerToken(response.getResponseData());
                LoginRequest request = tag.customerRequest;
                // Read before the flag below may change it, so the offer depends on how this login
                // was actually made.
                boolean biometricLogin = request.isBioMetricLogin();
                ActivationInfo activation = SessionStore.getInstance().getBiometricEntry(request.getAccountNo());
                // A password login keeps fingerprint login on for an account that activated it
                if (activation != null && activation.getActivatedBefore()) {
                    request.setBioMetricLogin(true);
                }
                // Saved after the flag is set, so the stored login info keeps fingerprint login
                // on.
                SessionStore.getInstance().saveLoginInfo(request);
                // The offer needs a password login, an account with no fingerprint entry yet, and
                // a device with a sensor.
                if (!biometricLogin && activation == null && isFingerprintOffered()) {
                    // The profile is loaded once the user answered the activation dialog
                    FingerprintActivationDialog dialog = new FingerprintActivationDialog();
                    dialog.presenter = new FingerprintAuthHandler(this);
                    // feedBack stays unhandled here, so the mask loader is released while the
                    // dialog shows.
                    dialog.show(activity.getSupportFragmentManager(), "FingerprintActivationDialog");
                } else {
                    // The mask loader stays up for the profile request
                    feedBack.handled = true;
                    fetchCustomerProfile();
                }
                break;
            }
            case "TAG_GET_CUSTOMER_PROFILE": {
                GetCustomerProfileResponse response = (GetCustomerProfileResponse) item;
                SessionStore.getInstance().saveCustomerProfile(response.getResponseData());
                if (accountListener != null) {
                    // The mask loader stays up while the home data loads
                    feedBack.handled = true;
                    accountListener.onAccountLoaded(tag);
                }
                break;
            }
            default:
                // Unknown tags are ignored.
                break;
        }
    }

    @Override
    public void onError(BaseAPIResponse item, LoginRequestTag tag, HandledFlag feedBack) {
        String code = item.getResponseCode();
        // R0110: locked out after too many wrong passwords, until the time kept in MAX_ATTEMPT_INFO
        if ("R0110".equals(code) && lockOutKey(tag) != null) {
            // The reset time is 30 × 60 × 1000 = 1,800,000 ms from now. The long literal keeps the
            // product from overflowing int.
            Date resetTime = new Date(Calendar.getInstance().getTimeInMillis() + LOCK_OUT_MINUTES * 60 * 1000L);
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            Map<String, Date> attemptInfo = preferenceHelper.getMaxAttemptInfo();
            // There is no stored map before the first lockout.
            if (attemptInfo == null) {
                attemptInfo = new HashMap<>();
            }
            // Keys are per account. A later lockout of the same key replaces its reset time.
            attemptInfo.put(lockOutKey(tag), resetTime);
            // The whole map is rewritten as JSON and committed synchronously before the dialog
            // shows.
            preferenceHelper.editor.putString("MAX_ATTEMPT_INFO", new Gson().toJson(attemptInfo));
            preferenceHelper.editor.commit();
            ViewUtils.INSTANCE.showErrorDialog(activity, LOCK_OUT_MINUTES);
            return;
        }
        // R0101: no member has this WeChat account yet; it is registered with the WeChat user's
        // name and id
        if ("R0101".equals(code) && tag.weChatUser != null) {
            RegisterMemberRequest request = new RegisterMemberRequest();
            request.setUserName(tag.weChatUser.getNickname());
            request.setWechatId(tag.weChatUser.getUnionId());
            // Registration starts instead of reporting the error; errorListener is not told.
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("BUNDLE_KEY_REGISTER_REQUEST", request);
            activity.startActivity(intent);
            return;
        }
        // Any other code, and R0110 or R0101 without their data, goes here. With no listener it is
        // dropped.
        if (errorListener != null) {
            errorListener.onError(tag, code);
        }
    }

    @Override
    public void onFailure(Throwable t, LoginRequestTag tag, HandledFlag feedBack) {
        // A failure in any step ends in a dialog; no listener is told.
        GeneralDialog.Companion.fromThrowable(activity, t).show();
    }

    /**
     * The fingerprint activation is offered (once per account, see BIOMETRIC_KEY) on a device with
     * a fingerprint sensor; FingerprintAuthHandler sends a device without an enrolled finger to the
     * enrolment settings.
     */
    private boolean isFingerprintOffered() {
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // A null manager means no fingerprint service, so no offer is made.
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * The account number, e-mail or phone number the login was sent with; null for other requests.
     */
    private static String lockOutKey(LoginRequestTag tag) {
        // A customer request is checked before a member request.
        if (tag.customerRequest != null) {
            return tag.customerRequest.getAccountNo();
        }
        RegisterRequest memberRequest = tag.memberRequest;
        if (memberRequest != null) {
            // The e-mail is used when set, else the phone number, which may itself be null.
            return memberRequest.getEmail() != null ? memberRequest.getEmail() : memberRequest.getPhoneNumber();
        }
        return null;
    }
}
