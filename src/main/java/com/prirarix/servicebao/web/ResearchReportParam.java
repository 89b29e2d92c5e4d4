/*
 * Carries the locale for research report requests, serialized as locale, and parcels it as one
 * string. The locale is taken from the app's current language setting when bit 1 of the defaults
 * mask is set.
 */
package com.prirarix.servicebao.web;

import app.locale.LanguageManager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ResearchReportParam implements BaseWebParam, Parcelable {
    /**
     * Rebuilds through the Parcel constructor, which reads back the single string that
     * writeToParcel writes.
     */
    public static final Creator<ResearchReportParam> CREATOR = new Creator<ResearchReportParam>() {
        @Override
        public ResearchReportParam createFromParcel(@NotNull Parcel source) {
            return new ResearchReportParam(source);
        }

        @Override
        public ResearchReportParam[] newArray(int size) {
            return new ResearchReportParam[size];
        }
    };
    @SerializedName("locale")
    private final String locale;

    public ResearchReportParam(Parcel source) {
        this.locale = String.valueOf(source.readString());
    }

    /**
     * @param defaults 位掩码, 第一位置位时取当前语言设置, 否则为null
     */
    public ResearchReportParam(String locale, int defaults) {
        String value;
        // Example: defaults 1 gives the research locale of the current app locale, while defaults
        // 0 leaves locale null; the no-argument constructor passes 1.
        if ((defaults & 1) != 0) {
            value = LanguageManager.getInstance().getAppLocale().localeConvert.getResearchLocale();
        } else {
            value = null;
        }
        this.locale = value;
    }

    public ResearchReportParam() {
        this(null, 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.locale);
    }
}
