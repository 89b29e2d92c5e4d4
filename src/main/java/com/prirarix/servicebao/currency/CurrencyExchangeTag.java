package com.prirarix.servicebao.currency;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.response.GetCurrencyExchangeHistoryResponse;

/**
 * Tag of a currency exchange call: the tag name onSuccess switches on, the history entry the call
 * is about (null for a new request or a history load) and whether the request form adds a new
 * request or edits that entry. It travels to the request form in its arguments.
 */
public final class CurrencyExchangeTag implements Parcelable {
    public static final Parcelable.Creator<CurrencyExchangeTag> CREATOR = new Parcelable.Creator<CurrencyExchangeTag>() {
        @Override
        public CurrencyExchangeTag createFromParcel(Parcel source) {
            String tag = source.readString();
            GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history =
                    source.readParcelable(GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory.class.getClassLoader());
            String mode = source.readString();
            // The mode travels as its constant name. A name with no matching constant makes
            // valueOf throw IllegalArgumentException.
            return new CurrencyExchangeTag(tag, history, mode != null ? Mode.valueOf(mode) : null);
        }

        @Override
        public CurrencyExchangeTag[] newArray(int size) {
            return new CurrencyExchangeTag[size];
        }
    };

    public final String tag;
    public final GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history;
    public final Mode mode;

    public CurrencyExchangeTag(String tag, GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history, Mode mode) {
        this.tag = tag;
        this.history = history;
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        // A null history is written as a null marker and read back as null.
        dest.writeParcelable(history, flags);
        // The order (tag, history, mode) must match createFromParcel.
        dest.writeString(mode != null ? mode.name() : null);
    }

    /** ADD: a new request; EDIT: changes the pending request in history. */
    public enum Mode {
        ADD,
        EDIT
    }
}
