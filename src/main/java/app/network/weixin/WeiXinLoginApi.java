package app.network.weixin;

import app.form.mode.LoadingType;
import app.network.ApiClient;
import app.network.BaseUrlProvider;
import app.network.ResponseListener;
import app.network.RetryPolicy;
import app.web.NetworkConfig;

import com.prirarix.servicebao.network.weixin.response.WeiXinTokenResponse;
import com.prirarix.servicebao.network.weixin.response.WeiXinUserInfoResponse;
import com.prirarix.servicebao.network.weixin.service.WeiXinLoginService;

import retrofit2.Call;

public final class WeiXinLoginApi implements BaseUrlProvider {

    public ApiClient<WeiXinLoginService> serviceHolder = new ApiClient<WeiXinLoginService>(WeiXinLoginService.class, this);

    /**
     * Exchanges the authorisation code WeChat gave the app for an access token. WeChat's replies
     * have no ResponseCode, so they are sent raw: every 200 with a body reaches onSuccess.
     */
    public final <T> void getUserToken(ResponseListener<? super WeiXinTokenResponse, T> apiResponse, String appId, String secret, String code, T object) {
        Call<WeiXinTokenResponse> call = serviceHolder.service.getUserToken(appId, secret, code, "authorization_code");
        serviceHolder.sendRawRequest(call, apiResponse, object, LoadingType.MASK_LOADING, RetryPolicy.NO_RETRY);
    }

    /**
     * The WeChat user (nickname, unionid) the access token was issued for.
     */
    public final <T> void getUserInfo(ResponseListener<? super WeiXinUserInfoResponse, T> apiResponse, WeiXinTokenResponse token, T object) {
        Call<WeiXinUserInfoResponse> call = serviceHolder.service.getUserInfo(token.getAccessToken(), token.getOpenId());
        serviceHolder.sendRawRequest(call, apiResponse, object, LoadingType.MASK_LOADING, RetryPolicy.NO_RETRY);
    }

    @Override
    public String getBaseUrl() {
        // Points at the WeiXin API host. The base has no trailing slash, unlike the servicebao
        // providers.
        return NetworkConfig.baseUrl("https://api.weixin.qq.com");
    }
}
