/*
 * Holds the customer number, serialized as CusNo, for editing professional investor information.
 * It comes from the current session when bit 1 of the defaults mask is set, and it travels across
 * a Parcel as one string.
 */
package com.prirarix.servicebao.web;

import app.preference.SessionStore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class EditProfessionalInvestorInformationParam implements BaseWebParam, Parcelable {
    /**
     * Restores an instance by passing the Parcel to the constructor, which reads the single string
     * written by writeToParcel.
     */
    public static final Creator<EditProfessionalInvestorInformationParam> CREATOR = new Creator<EditProfessionalInvestorInformationParam>() {
        @Override
        public EditProfessionalInvestorInformationParam createFromParcel(@NotNull Parcel source) {
            return new EditProfessionalInvestorInformationParam(source);
        }

        @Override
        public EditProfessionalInvestorInformationParam[] newArray(int size) {
            return new EditProfessionalInvestorInformationParam[size];
        }
    };
    @SerializedName("CusNo")
    private final String cusNo;

    public EditProfessionalInvestorInformationParam(Parcel source) {
        this.cusNo = String.valueOf(source.readString());
    }

    /**
     * @param defaults 位掩码, 第一位置位时取当前会话的客户号, 否则为null
     */
    public EditProfessionalInvestorInformationParam(String cusNo, int defaults) {
        String value;
        // Example: defaults 1 yields the session's customer number and defaults 0 yields null; the
        // no-argument constructor uses 1.
        if ((defaults & 1) != 0) {
            value = SessionStore.getInstance().getCustomerToken().getCusNo();
        } else {
            value = null;
        }
        this.cusNo = value;
    }

    public EditProfessionalInvestorInformationParam() {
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
