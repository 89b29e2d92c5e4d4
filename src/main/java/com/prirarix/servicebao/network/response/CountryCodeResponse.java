package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Country calling codes offered by the phone number inputs, in the server's order.
 */
public final class CountryCodeResponse extends BaseAPIResponse {
    /**
     * Gson fills this by reflection. It stays null when the body has no ResponseData, so callers
     * check it before use.
     */
    @SerializedName("ResponseData")
    private CountryCodeData responseData;

    public final CountryCodeData getResponseData() {
        return responseData;
    }

    public static final class CountryCodeData {
        @SerializedName("CountryCodeList")
        private List<CountryCode> countryCodeList;

        /**
         * Null, not an empty list, when CountryCodeList is missing. CountryCodes turns that into
         * an empty list.
         */
        public final List<CountryCode> getCountryCodeList() {
            return countryCodeList;
        }
    }

    /**
     * One entry: the code with its plus sign, e.g. "+852", and the region name in the request
     * language.
     */
    public static final class CountryCode {
        @SerializedName("Code")
        private String code;

        @SerializedName("Name")
        private String name;

        public final String getCode() {
            return code;
        }

        public final String getName() {
            return name;
        }
    }
}
