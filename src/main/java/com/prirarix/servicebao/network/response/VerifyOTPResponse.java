/*
 * Deserializes an OTP verification reply whose ResponseData carries an access token, read through
 * getAccessToken.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class VerifyOTPResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private VerifyOtpData responseData;

    public final VerifyOtpData getResponseData() {
        return responseData;
    }

    public static final class VerifyOtpData {
        /**
         * Null when the reply has no AccessToken key.
         */
        @SerializedName("AccessToken")
        private String accessToken;

        public final String getAccessToken() {
            return accessToken;
        }
    }
}
