/*
 * Maps a member-profile reply from JSON through Gson onto a single MemberProfile object. That
 * object holds the member's identity, contact details, notification choices, language and
 * timestamps as plain strings and booleans. Callers reach it through getResponseData and the
 * MemberProfile getters. setReceivePush is the one way to change a loaded profile in place.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

public final class GetMemberProfileResponse extends BaseAPIResponse {

    /**
     * Null when the reply has no ResponseData key, so callers must check before reading the
     * profile.
     */
    @SerializedName("ResponseData")
    private MemberProfile responseData;

    public final MemberProfile getResponseData() {
        return responseData;
    }

    public static final class MemberProfile {

        @SerializedName("Id")
        private String memberId;

        @SerializedName("RegistrationType")
        private String registrationType;

        @SerializedName("PhoneNumber")
        private String phoneNumber;

        @SerializedName("Email")
        private String email;

        @SerializedName("WechatId")
        private String wechatId;

        @SerializedName("UserName")
        private String userName;

        /**
         * Primitive, so an absent key leaves it false rather than null.
         */
        @SerializedName("IsReceivePromotion")
        private boolean receivePromotion;

        @SerializedName("IsReceivePush")
        private boolean receivePush;

        @SerializedName("Language")
        private String language;

        /**
         * Gson matches this key string exactly as written, so it must keep the server's spelling
         * whatever the Java field is called.
         */
        @SerializedName("RegisterdOn")
        private String registeredOn;

        @SerializedName("ActivatedOn")
        private String activatedOn;

        @SerializedName("UpdatedOn")
        private String updatedOn;

        public final String getEmail() {
            return email;
        }

        public final String getMemberId() {
            return memberId;
        }

        public final boolean isReceivePromotion() {
            return receivePromotion;
        }

        public final boolean isReceivePush() {
            return receivePush;
        }

        public final String getLanguage() {
            return language;
        }

        public final String getPhoneNumber() {
            return phoneNumber;
        }

        public final String getRegistrationType() {
            return registrationType;
        }

        public final String getUserName() {
            return userName;
        }

        /**
         * Changes only this in-memory object; nothing here sends the new value back to the server.
         */
        public final void setReceivePush(final boolean receivePush) {
            this.receivePush = receivePush;
        }
    }
}
