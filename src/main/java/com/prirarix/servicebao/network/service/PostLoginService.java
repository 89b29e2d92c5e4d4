/*
 * Declares Retrofit endpoints. Each one sends a form-encoded POST to a fixed relative path,
 * carrying a caller-built header map and field map. Retrofit generates the implementation when the
 * interface is passed to a Retrofit instance's create method. Calling a method only builds a Call;
 * no request goes out until the caller runs execute or enqueue on it. The reply body is turned
 * into the declared response class by the converter registered on that Retrofit instance. Unlike
 * most methods in PreLoginService, every method here takes headers as well as form fields.
 */
package com.prirarix.servicebao.network.service;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCurrencyExchangeHistoryResponse;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetCustomerProfileResponse;
import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;
import com.prirarix.servicebao.network.response.GetShareHolderMeetingResponse;
import com.prirarix.servicebao.network.response.GetStockHoldingResponse;
import com.prirarix.servicebao.network.response.GetTransactionResponse;
import com.prirarix.servicebao.network.response.YouYuTokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PostLoginService {

    @FormUrlEncoded
    @POST("ChangePassword")
    Call<BaseAPIResponse> changePassword(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    /**
     * The endpoint path differs in word order from the method name, so look for
     * RequestCurrencyExchange on the server side. The same holds for cancelExchangeRequest and
     * editExchangeRequest below.
     */
    @FormUrlEncoded
    @POST("RequestCurrencyExchange")
    Call<BaseAPIResponse> currencyExchangeRequest(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetCurrencyExchangeHistory")
    Call<GetCurrencyExchangeHistoryResponse> getCurrencyExchangeHistory(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetCustomerAccount")
    Call<GetCustomerAccountResponse> getCustomerAccount(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetCustomerProfile")
    Call<GetCustomerProfileResponse> getCustomerProfile(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetInbox")
    Call<GetInboxResponse> getInbox(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetMemberProfile")
    Call<GetMemberProfileResponse> getMemberProfile(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetShareHolderMeeting")
    Call<GetShareHolderMeetingResponse> getShareHolderMeeting(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetStockHolding")
    Call<GetStockHoldingResponse> getStockHolding(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("GetTransaction")
    Call<GetTransactionResponse> getTransaction(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    /**
     * The path is GetYOUYUToken, which matches the method name only if case is ignored. The reply
     * is parsed as YouYuTokenResponse.
     */
    @FormUrlEncoded
    @POST("GetYOUYUToken")
    Call<YouYuTokenResponse> getYouYuToken(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("AttendShareHolderMeeting")
    Call<BaseAPIResponse> postAttendShareHolderMeeting(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    /**
     * The reply is typed only as BaseAPIResponse, so no typed payload is exposed to the caller.
     */
    @FormUrlEncoded
    @POST("RefreshToken")
    Call<BaseAPIResponse> refreshToken(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("SendCustomerMessage")
    Call<BaseAPIResponse> sendCustomerMessage(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    /**
     * Unlike the other update calls, this one is typed as GetCustomerProfileResponse. Its reply is
     * parsed with the same shape as a GetCustomerProfile reply.
     */
    @FormUrlEncoded
    @POST("UpdateCustomerProfile")
    Call<GetCustomerProfileResponse> updateCustomerProfile(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("UpdateInbox")
    Call<BaseAPIResponse> updateInbox(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("UpdateMemberProfile")
    Call<BaseAPIResponse> updateMemberProfile(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("CancelCurrencyExchange")
    Call<BaseAPIResponse> cancelExchangeRequest(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("EditCurrencyExchange")
    Call<BaseAPIResponse> editExchangeRequest(
        @HeaderMap Map<String, String> headers,
        @FieldMap Map<String, String> params
    );
}
