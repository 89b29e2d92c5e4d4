/*
 * Deserializes a member login reply whose ResponseData holds an access token and a numeric member
 * id, with only the token exposed through a getter.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class LoginMemberResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private LoginMemberData responseData;

    public final LoginMemberData getResponseData() {
        return responseData;
    }

    public static final class LoginMemberData {
        @SerializedName("AccessToken")
        private String accessToken;

        /**
         * Primitive int, so an absent MemberId reads as 0 rather than null.
         */
        @SerializedName("MemberId")
        private int memberId;

        public final String getAccessToken() {
            return accessToken;
        }
    }
}
