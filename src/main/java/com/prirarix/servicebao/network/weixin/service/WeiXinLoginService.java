/*
 * Declares Retrofit GET calls for WeChat OAuth2 login: getUserToken trades an authorization code
 * for a token, and getUserInfo reads a user profile.
 */
package com.prirarix.servicebao.network.weixin.service;

import com.prirarix.servicebao.network.weixin.response.WeiXinTokenResponse;
import com.prirarix.servicebao.network.weixin.response.WeiXinUserInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinLoginService {
    @GET("/sns/oauth2/access_token")
    Call<WeiXinTokenResponse> getUserToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * Needs an access token and an openid, so it runs after a token exchange.
     */
    @GET("/sns/userinfo")
    Call<WeiXinUserInfoResponse> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
