/*
 * Carries the language for YouYu requests, serialized as lang. The no-argument constructor takes
 * it from the app's current locale, and the Parcel constructor restores it from the single string
 * that writeToParcel writes.
 */
package com.prirarix.servicebao.web;

import app.locale.LanguageManager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class YouYuParam implements BaseWebParam, Parcelable {
    public static final Creator<YouYuParam> CREATOR = new Creator<YouYuParam>() {
        @Override
        public YouYuParam createFromParcel(Parcel source) {
            return new YouYuParam(source);
        }

        @Override
        public YouYuParam[] newArray(int size) {
            return new YouYuParam[size];
        }
    };
    @SerializedName("lang")
    private final String lang;

    public YouYuParam(Parcel source) {
        this.lang = String.valueOf(source.readString());
    }

    public YouYuParam() {
        super();
        // The locale is read once here, so a later language change leaves an existing instance
        // unchanged.
        lang = LanguageManager.getInstance().getAppLocale().localeConvert.getYouyuLocale();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
    }
}
