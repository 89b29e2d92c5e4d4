/*
 * Deserializes a token reply whose ResponseData wraps a single Token string, exposed through
 * getToken.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class YouYuTokenResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private YouYuTokenData responseData;

    public final YouYuTokenData getResponseData() {
        return responseData;
    }

    public static final class YouYuTokenData {
        @SerializedName("Token")
        private final String token;

        {
            // The implicit no-argument constructor runs this initializer, so the token starts as
            // "" before Gson fills in any Token value from the JSON.
            this.token = "";
        }

        public final String getToken() {
            return token;
        }
    }
}
