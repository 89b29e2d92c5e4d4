/*
 * Deserializes a guest login reply whose ResponseData holds only an access token, read from the
 * AccessToken key.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class LoginGuestResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private LoginGuestData responseData;

    public final LoginGuestData getResponseData() {
        return responseData;
    }

    public static final class LoginGuestData {
        /**
         * Null when the reply carries no AccessToken key.
         */
        @SerializedName("AccessToken")
        private String accessToken;
    }
}
