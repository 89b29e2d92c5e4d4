/*
 * Gson reply of the currencies that can be exchanged, plus the Currency value type that can travel
 * in Parcels. Currency.find picks a currency from a list by code with an index fallback, and
 * equals and hashCode compare all three fields so a currency can be matched against list entries.
 */
package com.prirarix.servicebao.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Currencies the customer can exchange between.
 */
public final class GetCurrencyListResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private CurrencyListData responseData;

    public final CurrencyListData getResponseData() {
        return responseData;
    }

    public static final class CurrencyListData {
        @SerializedName("CurrencyList")
        private List<Currency> currencyList;

        /**
         * Null when CurrencyList is absent.
         */
        public final List<Currency> currencyList() {
            return currencyList;
        }
    }

    /**
     * A currency; equal when code, name and integer flag are equal. IsInteger marks currencies
     * traded in whole units only.
     */
    public static final class Currency implements Parcelable {
        public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
            @Override
            public Currency createFromParcel(final Parcel source) {
                // The three reads run left to right: code, name, then the int that writeToParcel
                // stores as 1 for true and 0 for false.
                return new Currency(source.readString(), source.readString(), source.readInt() != 0);
            }

            @Override
            public Currency[] newArray(int n) {
                return new Currency[n];
            }
        };

        @SerializedName("CurrencyCode")
        private final String currencyCode;

        @SerializedName("CurrencyName")
        private final String currencyName;

        @SerializedName("IsInteger")
        private final boolean isInteger;

        public Currency(final String currencyCode, final String currencyName, final boolean isInteger) {
            this.currencyCode = currencyCode;
            this.currencyName = currencyName;
            this.isInteger = isInteger;
        }

        /**
         * The currency with the given code; else the list entry at fallbackIndex; else an empty
         * currency, so the result is never null.
         */
        public static Currency find(final String currencyCode, final List<Currency> currencyList, final int fallbackIndex) {
            // A null list skips straight to the empty currency, whatever fallbackIndex is.
            if (currencyList != null) {
                // First match wins, so with duplicate codes the earlier entry is returned; a null
                // currencyCode matches an entry whose code is null.
                for (final Currency currency : currencyList) {
                    if (Intrinsics.areEqual(currency.currencyCode, currencyCode)) {
                        return currency;
                    }
                }
                // The bounds check turns a negative or too-large index into the empty currency
                // instead of an exception. Example: "JPY" absent from a two-entry list gives the
                // first entry with fallbackIndex 0, and the empty currency with fallbackIndex 5.
                if (fallbackIndex >= 0 && fallbackIndex < currencyList.size()) {
                    return currencyList.get(fallbackIndex);
                }
            }
            return new Currency("", "", false);
        }

        public final String getCurrencyCode() {
            return currencyCode;
        }

        public final String getCurrencyName() {
            return currencyName;
        }

        public final boolean isInteger() {
            return isInteger;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Currency)) {
                return false;
            }
            final Currency other = (Currency) o;
            // Null-aware comparison of code and name; two currencies whose codes and names are
            // both null are equal when their flags match.
            return Intrinsics.areEqual(this.currencyCode, other.currencyCode)
                    && Intrinsics.areEqual(this.currencyName, other.currencyName)
                    && this.isInteger == other.isInteger;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields equals compares, with null strings counting as 0, so
            // equal currencies hash alike; two currencies differing only in isInteger get hashes 1
            // apart.
            int result = this.currencyCode != null ? this.currencyCode.hashCode() : 0;
            result = result * 31 + (this.currencyName != null ? this.currencyName.hashCode() : 0);
            return result * 31 + (this.isInteger ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(currencyCode);
            dest.writeString(currencyName);
            dest.writeInt(isInteger ? 1 : 0);
        }
    }
}
