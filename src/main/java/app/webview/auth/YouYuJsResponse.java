package app.webview.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON the partner page passes to Authenticate.getToken: the kind of token it asks for and the
 * values the token request sends on.
 */
public final class YouYuJsResponse {
    /**
     * Null when the JSON has no "data" object.
     */
    @SerializedName("data")
    private YouYuJsResponse.Data data;

    public final YouYuJsResponse.Data getData() {
        return this.data;
    }

    /**
     * Filled only by Gson through the field names in SerializedName; a key missing from the JSON
     * leaves its field null.
     */
    public static final class Data {
        /**
         * "A" active, "P" passive or "T" transaction authentication (AuthType values).
         */
        @SerializedName("tokenType")
        private String tokenType;
        @SerializedName("state")
        private String state;
        @SerializedName("clientId")
        private String clientId;
        @SerializedName("scope")
        private String scope;

        public final String getTokenType() {
            return this.tokenType;
        }

        public final String getState() {
            return this.state;
        }

        public final String getClientId() {
            return this.clientId;
        }

        public final String getScope() {
            return this.scope;
        }
    }
}
