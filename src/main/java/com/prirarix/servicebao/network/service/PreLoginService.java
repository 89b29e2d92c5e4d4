/*
 * Declares Retrofit endpoints that each send a form-encoded POST to a fixed relative path resolved
 * against the Retrofit base URL. Most methods take only a field map, so no per-call headers can be
 * attached to them. memberRegister and resetPassword are the only two that also take a header map.
 * As with any Retrofit interface, each method just builds a Call that runs on execute or enqueue.
 * The declared response class picks the shape the converter parses into, and verifyOTP and
 * resetPassword share VerifyOTPResponse.
 */
package com.prirarix.servicebao.network.service;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.CountryCodeResponse;
import com.prirarix.servicebao.network.response.GetArticleContentResponse;
import com.prirarix.servicebao.network.response.GetArticleResponse;
import com.prirarix.servicebao.network.response.GetBannerResponse;
import com.prirarix.servicebao.network.response.GetCurrencyListResponse;
import com.prirarix.servicebao.network.response.GetCustomerContactResponse;
import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.network.response.GetStockRatingResponse;
import com.prirarix.servicebao.network.response.GetSystemSettingResponse;
import com.prirarix.servicebao.network.response.LanguageResponse;
import com.prirarix.servicebao.network.response.LoginCustomerResponse;
import com.prirarix.servicebao.network.response.LoginGuestResponse;
import com.prirarix.servicebao.network.response.LoginMemberResponse;
import com.prirarix.servicebao.network.response.VerifyOTPResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PreLoginService {
    @FormUrlEncoded
    @POST("CheckMemberExist")
    Call<BaseAPIResponse> checkMemberExist(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("LoginCustomer")
    Call<LoginCustomerResponse> customerLogin(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("GetArticleContent")
    Call<GetArticleContentResponse> getArticleContent(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetArticleList")
    Call<GetArticleResponse> getArticleList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetBanner")
    Call<GetBannerResponse> getBanner(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetCountryCode")
    Call<CountryCodeResponse> getCountryCodeList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetCurrencyList")
    Call<GetCurrencyListResponse> getCurrencyList(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("GetCustomerContact")
    Call<GetCustomerContactResponse> getCustomerContact(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetStockList")
    Call<GetStockListResponse> getStockList(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("GetStockRating")
    Call<GetStockRatingResponse> getStockRating(
            @FieldMap Map<String, String> params
    );

    /**
     * The method name and endpoint differ: getStringList posts to GetStringFile, and the reply is
     * parsed as LanguageResponse.
     */
    @FormUrlEncoded
    @POST("GetStringFile")
    Call<LanguageResponse> getStringList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetSystemSetting")
    Call<GetSystemSettingResponse> getSystemSetting(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("LoginGuest")
    Call<LoginGuestResponse> guestLogin(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("LoginMember")
    Call<LoginMemberResponse> memberLogin(
            @FieldMap Map<String, String> params
    );

    /**
     * This is one of the two calls in this interface that take per-call headers. Retrofit rejects
     * a null header map here just as it rejects a null field map.
     */
    @FormUrlEncoded
    @POST("RegisterMember")
    Call<BaseAPIResponse> memberRegister(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> params
    );


    /**
     * This shares VerifyOTPResponse with verifyOTP, so both replies are parsed with the same
     * shape.
     */
    @FormUrlEncoded
    @POST("ResetPassword")
    Call<VerifyOTPResponse> resetPassword(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> params
    );

    /**
     * The reply is typed only as BaseAPIResponse, so the caller sees just the base fields.
     */
    @FormUrlEncoded
    @POST("SendOTP")
    Call<BaseAPIResponse> sendOTP(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("VerifyOTP")
    Call<VerifyOTPResponse> verifyOTP(
            @FieldMap Map<String, String> params
    );
}
