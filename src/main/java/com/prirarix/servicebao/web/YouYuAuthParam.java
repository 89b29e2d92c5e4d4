/*
 * Carries a token and a state2 value as login parameters, serialized under those names, and moves
 * both across a Parcel as two strings.
 */
package com.prirarix.servicebao.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Youyu 的登录请求参数
 */
public final class YouYuAuthParam implements BaseWebParam, Parcelable {
    public static final Parcelable.Creator<YouYuAuthParam> CREATOR = new Parcelable.Creator<YouYuAuthParam>() {
        @Override
        public YouYuAuthParam createFromParcel(@NotNull Parcel source) {
            // Arguments are evaluated left to right, so the first string read becomes token and
            // the second becomes state2, the order that writeToParcel uses.
            return new YouYuAuthParam(String.valueOf(source.readString()), String.valueOf(source.readString()));
        }

        @Override
        public YouYuAuthParam[] newArray(int size) {
            return new YouYuAuthParam[size];
        }
    };
    @SerializedName("token")
    private final String token;
    @SerializedName("state2")
    private final String state2;

    public YouYuAuthParam(String token, String state2) {
        this.token = token;
        this.state2 = state2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // This write order must match the reads in createFromParcel.
        dest.writeString(this.token);
        dest.writeString(this.state2);
    }
}
