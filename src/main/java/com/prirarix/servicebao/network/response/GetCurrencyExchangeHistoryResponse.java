/*
 * Gson reply of the currency exchange history, whose entries can also travel inside Parcels, as
 * CurrencyExchangeTag does with one. CurrencyExchangeHistory keeps Status as the raw letter, and
 * getStatus maps it to ExchangeStatus by comparing it with each constant's value. The Parcel
 * constructor and writeToParcel move the seven fields in one fixed order, which must stay in step.
 */
package com.prirarix.servicebao.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The customer's currency exchange requests, newest first.
 */
public final class GetCurrencyExchangeHistoryResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private CurrencyExchangeHistoryData responseData;

    public final CurrencyExchangeHistoryData getResponseData() {
        return responseData;
    }

    public static final class CurrencyExchangeHistoryData {
        @SerializedName("CurrencyExchangeHistoryList")
        private List<CurrencyExchangeHistory> currencyExchangeHistoryList;

        /**
         * Null when the reply has no CurrencyExchangeHistoryList.
         */
        public final List<CurrencyExchangeHistory> currencyExchangeHistory() {
            return currencyExchangeHistoryList;
        }
    }

    /**
     * Each constant maps to the one-letter code the server sends in "Status". The order is the one
     * the history list shows: pending (editable), processing, completed, rejected.
     */
    public enum ExchangeStatus {
        Pending("P"),
        Processing("I"),
        Completed("C"),
        Rejected("R");

        /**
         * The code that getStatus compares with the raw Status string.
         */
        private final String value;

        ExchangeStatus(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * One request. Only one side carries an amount, the other is 0. RequestTime is
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    public static final class CurrencyExchangeHistory implements Parcelable {
        /**
         * The static field Parcel looks up to rebuild an entry; it hands the Parcel to the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<CurrencyExchangeHistory> CREATOR = new Parcelable.Creator<CurrencyExchangeHistory>() {
            @Override
            public CurrencyExchangeHistory createFromParcel(final Parcel source) {
                return new CurrencyExchangeHistory(source);
            }

            @Override
            public CurrencyExchangeHistory[] newArray(int n) {
                return new CurrencyExchangeHistory[n];
            }
        };

        /**
         * The fields are final and only the Parcel constructor exists, so Gson sets them by
         * reflection.
         */
        @SerializedName("Id")
        private final String id;

        @SerializedName("RequestTime")
        private final String requestTime;

        @SerializedName("SellCurrency")
        private final String sellCurrency;

        /**
         * A missing SellAmount leaves 0.0, which cannot be told apart from a sent 0.
         */
        @SerializedName("SellAmount")
        private final double sellAmount;

        @SerializedName("BuyCurrency")
        private final String buyCurrency;

        @SerializedName("BuyAmount")
        private final double buyAmount;

        @SerializedName("Status")
        private final String status;

        /**
         * Reads in the exact order writeToParcel writes: id, request time, sell currency, sell
         * amount, buy currency, buy amount, status.
         */
        public CurrencyExchangeHistory(final Parcel parcel) {
            this.id = parcel.readString();
            this.requestTime = parcel.readString();
            this.sellCurrency = parcel.readString();
            this.sellAmount = parcel.readDouble();
            this.buyCurrency = parcel.readString();
            this.buyAmount = parcel.readDouble();
            this.status = parcel.readString();
        }

        public final String getId() {
            return id;
        }

        public final String getRequestTime() {
            return requestTime;
        }

        public final String getSellCurrency() {
            return sellCurrency;
        }

        public final double getSellAmount() {
            return sellAmount;
        }

        public final String getBuyCurrency() {
            return buyCurrency;
        }

        public final double getBuyAmount() {
            return buyAmount;
        }

        // Unknown status codes fall back to Pending
        public final ExchangeStatus getStatus() {
            // Walks the constants in declaration order and returns the first whose letter equals
            // status; Intrinsics.areEqual is null-aware, so a null status matches none. Example:
            // "C" returns Completed, while "X" or null falls through to the return below.
            for (final ExchangeStatus exchangeStatus : ExchangeStatus.values()) {
                if (Intrinsics.areEqual(exchangeStatus.getValue(), status)) {
                    return exchangeStatus;
                }
            }
            return ExchangeStatus.Pending;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Same order as the Parcel constructor; the amounts go as doubles, so no precision is
            // lost.
            dest.writeString(id);
            dest.writeString(requestTime);
            dest.writeString(sellCurrency);
            dest.writeDouble(sellAmount);
            dest.writeString(buyCurrency);
            dest.writeDouble(buyAmount);
            dest.writeString(status);
        }
    }
}
