/*
 * Deserializes the customer login reply (an access token, a customer number and an account number)
 * into a LoginCustomer. LoginCustomer is also a Parcelable, so it can be passed between Android
 * components. writeToParcel writes the three strings in a fixed order that the Parcel constructor
 * reads back in the same order. CREATOR is the hook Android uses to call that constructor.
 */
package com.prirarix.servicebao.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginCustomerResponse extends BaseAPIResponse {

    @SerializedName("ResponseData")
    private LoginCustomer responseData;

    public final LoginCustomer getResponseData() {
        return responseData;
    }

    public static final class LoginCustomer implements Parcelable {
        /**
         * Must stay public, static and named CREATOR for Android to find it when unparcelling.
         */
        public static final Parcelable.Creator<LoginCustomer> CREATOR = new Parcelable.Creator() {
            @Override
            public LoginCustomer createFromParcel(final Parcel source) {
                // A null parcel fails through Intrinsics.checkNotNullParameter with a
                // NullPointerException naming "source", before anything is read.
                if (source != null) {
                    return new LoginCustomer(source);
                } else {
                    Intrinsics.checkNotNullParameter(source, "source");
                    throw null;
                }
            }

            @Override
            public Object[] newArray(int n) {
                return new LoginCustomer[n];
            }
        };

        @SerializedName("AccessToken")
        private final String accessToken;

        @SerializedName("CusNo")
        private final String cusNo;

        @SerializedName("AccountNo")
        private final String accountNo;

        public final String getAccessToken() {
            return accessToken;
        }

        public final String getCusNo() {
            return cusNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            if (dest != null) {
                // The write order (token, customer number, account number) is the contract with
                // the Parcel constructor below. A new field must go in at the same position in
                // both places.
                dest.writeString(accessToken);
                dest.writeString(cusNo);
                dest.writeString(accountNo);
            } else {
                Intrinsics.checkNotNullParameter(dest, "dest");
                throw null;
            }
        }

        public LoginCustomer(final Parcel parcel) {
            // A null written value comes back as null, so checks for null after a round trip hold.
            final String accessToken = parcel.readString();
            // Reads follow write order exactly; reading cusNo before accessToken would swap the
            // two values.
            final String cusNo = parcel.readString();
            final String accountNo = parcel.readString();
            this.accessToken = accessToken;
            this.cusNo = cusNo;
            this.accountNo = accountNo;
        }
    }
}
