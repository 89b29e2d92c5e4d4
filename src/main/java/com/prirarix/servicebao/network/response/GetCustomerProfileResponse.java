package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile; UpdateCustomerProfile answers with it too.
 */
public final class GetCustomerProfileResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private CustomerProfileData responseData;

    public final CustomerProfileData getResponseData() {
        return responseData;
    }

    /**
     * Gson matches fields by their annotations, so their order in the class has no effect.
     */
    public static final class CustomerProfileData {
        /**
         * Primitive, so a missing flag reads as push off.
         */
        @SerializedName("IsReceivePush")
        private boolean pushEnabled;

        /**
         * Reflects any local setReceivePush change, which may not have reached the server yet.
         */
        public final boolean isPushEnabled() {
            return pushEnabled;
        }

        /**
         * Changes the local copy only; the server learns it through UpdateCustomerProfile.
         */
        public final void setReceivePush(final boolean receivePush) {
            this.pushEnabled = receivePush;
        }

        /**
         * Set when the customer may not apply as a professional investor; a missing flag reads as
         * allowed.
         */
        @SerializedName("IsPIForbidden")
        private boolean piForbidden;

        public final boolean isPiForbidden() {
            return piForbidden;
        }
    }
}
