package com.prirarix.servicebao.network.base;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope every service reply shares: a result code ("R0000" means success) and a message.
 * Each response class adds its own "ResponseData".
 */
public class BaseAPIResponse {
    @SerializedName("ResponseCode")
    private String responseCode;

    @SerializedName("ResponseMessage")
    private String responseMessage;

    public BaseAPIResponse() {
        // Gson builds instances through this constructor and then fills the fields.
        this(null, null);
    }

    public BaseAPIResponse(String responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    /**
     * Bit 1 of the mask leaves the code at its default null, bit 2 the message.
     */
    public BaseAPIResponse(String responseCode, String responseMessage, int mask) {
        // Mask 3 leaves both null; mask 1 keeps the message and drops the code.
        this((mask & 1) != 0 ? null : responseCode, (mask & 2) != 0 ? null : responseMessage);
    }

    public final String getResponseCode() {
        return responseCode;
    }

    public final String getResponseMessage() {
        return responseMessage;
    }
}
