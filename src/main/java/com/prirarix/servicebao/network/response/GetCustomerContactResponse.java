/*
 * Gson fills the contact reply; both the data part and its two strings stay null when the reply
 * leaves them out.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's phone, area code without "+" ("852") and number apart.
 */
public final class GetCustomerContactResponse extends BaseAPIResponse {
    /**
     * Null when the reply has no ResponseData.
     */
    @SerializedName("ResponseData")
    private CustomerContactData responseData;

    public final CustomerContactData getResponseData() {
        return responseData;
    }

    public static final class CustomerContactData {
        /**
         * The code goes in without "+", so callers that show or send a full number must add it.
         */
        @SerializedName("AreaCode")
        private String areaCode;

        @SerializedName("PhoneNumber")
        private String phoneNumber;

        public final String getAreaCode() {
            return areaCode;
        }

        public final String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
