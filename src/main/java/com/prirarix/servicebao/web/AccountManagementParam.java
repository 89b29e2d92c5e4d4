/*
 * Holds the customer number sent to the web layer as CusNo. It is taken from the current session
 * when bit 1 of the defaults mask is set, and it is carried across a Parcel as a single string.
 */
package com.prirarix.servicebao.web;

import app.preference.SessionStore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class AccountManagementParam implements BaseWebParam, Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads back the one string that
     * writeToParcel writes.
     */
    public static final Creator<AccountManagementParam> CREATOR = new Creator<AccountManagementParam>() {
        @Override
        public AccountManagementParam createFromParcel(@NotNull Parcel source) {
            return new AccountManagementParam(source);
        }

        @Override
        public AccountManagementParam[] newArray(int size) {
            return new AccountManagementParam[size];
        }
    };
    @SerializedName("CusNo")
    private final String cusNo;

    public AccountManagementParam(Parcel source) {
        this.cusNo = String.valueOf(source.readString());
    }

    /**
     * @param defaults 位掩码, 第一位置位时取当前会话的客户号, 否则为null
     */
    public AccountManagementParam(String cusNo, int defaults) {
        String value;
        // Example: defaults 1 gives the session's customer number, and defaults 0 gives null; the
        // no-argument constructor passes 1.
        if ((defaults & 1) != 0) {
            value = SessionStore.getInstance().getCustomerToken().getCusNo();
        } else {
            value = null;
        }
        this.cusNo = value;
    }

    public AccountManagementParam() {
        this(null, 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.cusNo);
    }
}
