/*
 * Builds registration parameters holding an access path and a language, serialized as accesspath
 * and language, and moves them across a Parcel as two strings. The no-argument constructor fills
 * both with defaults through the bitmask constructor.
 */
package com.prirarix.servicebao.web;

import app.locale.LanguageManager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * 客户注册参数
 */
public final class CustomerRegisterParam implements BaseWebParam, Parcelable {
    public static final Parcelable.Creator<CustomerRegisterParam> CREATOR = new Parcelable.Creator<CustomerRegisterParam>() {
        @Override
        public CustomerRegisterParam createFromParcel(@NotNull Parcel source) {
            // Java evaluates arguments left to right, so the first readString becomes accessPath
            // and the second language, matching the order in writeToParcel.
            return new CustomerRegisterParam(String.valueOf(source.readString()), String.valueOf(source.readString()));
        }

        @Override
        public CustomerRegisterParam[] newArray(int size) {
            return new CustomerRegisterParam[size];
        }
    };
    /*访问路径*/
    @SerializedName("accesspath")
    private final String accessPath;
    /*语言*/
    @SerializedName("language")
    private final String language;

    public CustomerRegisterParam(String accessPath, String language) {
        this.accessPath = accessPath;
        this.language = language;
    }

    public CustomerRegisterParam() {
        this(null, null, 3);
    }

    /**
     * @param defaults 位掩码, 置位的参数取默认值, 未置位的为null
     */
    public CustomerRegisterParam(String accessPath, String language, int defaults) {
        // Bit 1 selects "app" for the access path and bit 2 selects the account-opening locale;
        // for example, defaults 1 gives ("app", null) and defaults 3 sets both.
        this((defaults & 1) != 0 ? "app" : null, (defaults & 2) != 0 ? defaultLanguage() : null);
    }

    /**
     * Looked up on each call, so the value follows the app locale at the moment of construction.
     */
    private static String defaultLanguage() {
        return LanguageManager.getInstance().getAppLocale().localeConvert.getAccountOpeningLocale();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.accessPath);
        dest.writeString(this.language);
    }
}
