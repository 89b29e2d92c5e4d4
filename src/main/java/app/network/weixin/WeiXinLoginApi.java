package app.network.weixin;

import app.network.ApiClient;
import app.network.BaseUrlProvider;

import com.prirarix.servicebao.network.weixin.service.WeiXinLoginService;

public final class WeiXinLoginApi implements BaseUrlProvider {

    public ApiClient<WeiXinLoginService> serviceHolder = new ApiClient<WeiXinLoginService>(WeiXinLoginService.class, this);

    @Override
    public String getBaseUrl() {
        // Points at the WeiXin API host. The base has no trailing slash, unlike the servicebao
        // providers.
        return "https://api.weixin.qq.com";
    }
}
