/*
 * Carries an article id, serialized as Id, for web requests, and moves it across a Parcel as a
 * single string.
 */
package com.prirarix.servicebao.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ArticleDetailParam implements BaseWebParam, Parcelable {
    /**
     * createFromParcel hands the Parcel to the constructor, which must read exactly what
     * writeToParcel wrote: the one id string.
     */
    public static final Creator<ArticleDetailParam> CREATOR = new Creator<ArticleDetailParam>() {
        @Override
        public ArticleDetailParam createFromParcel(@NotNull Parcel source) {
            return new ArticleDetailParam(source);
        }

        @Override
        public ArticleDetailParam[] newArray(int size) {
            return new ArticleDetailParam[size];
        }
    };
    @SerializedName("Id")
    private final String id;

    public ArticleDetailParam(Parcel source) {
        this.id = String.valueOf(source.readString());
    }

    /**
     * Stores the id as given; a null id stays null.
     */
    public ArticleDetailParam(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.id);
    }
}
