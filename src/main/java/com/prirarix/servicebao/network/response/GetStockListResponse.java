/*
 * Deserializes a stock-list reply into Stock entries of code and name, and lets a Stock travel
 * between Android components as a Parcelable. writeToParcel writes the code and then the name, and
 * the Parcel constructor reads them back in that order, so the two must change together. CREATOR
 * is the entry point Android uses to rebuild a Stock or an array of them.
 */
package com.prirarix.servicebao.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetStockListResponse extends BaseAPIResponse {

    @SerializedName("ResponseData")
    private StockListData responseData;

    public final StockListData getResponseData() {
        return responseData;
    }

    public static final class StockListData {
        @SerializedName("StockList")
        private List<Stock> stockList;

        public final List<Stock> getStockList() {
            return stockList;
        }
    }

    public static final class Stock implements Parcelable {
        /**
         * Android looks up this static field by name when unparcelling, so it must stay public,
         * static and named CREATOR.
         */
        public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator() {
            @Override
            public Stock createFromParcel(final Parcel source) {
                // A null parcel fails through Intrinsics.checkNotNullParameter with a
                // NullPointerException naming "source", before anything is read.
                if (source != null) {
                    return new Stock(source);
                } else {
                    Intrinsics.checkNotNullParameter(source, "source");
                    throw null;
                }
            }

            @Override
            public Object[] newArray(int n) {
                // Returns an array of the requested length with every slot null, for the framework
                // to fill.
                return new Stock[n];
            }
        };

        @SerializedName("StockCode")
        private final String stockCode;

        @SerializedName("StockName")
        private final String stockName;

        public final String getStockCode() {
            return stockCode;
        }

        public final String getStockName() {
            return stockName;
        }

        @Override
        public int describeContents() {
            // 0 because a Stock holds only two strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            if (dest != null) {
                // This order is the contract with the Parcel constructor: code first, then name.
                dest.writeString(stockCode);
                dest.writeString(stockName);
            } else {
                Intrinsics.checkNotNullParameter(dest, "dest");
                throw null;
            }
        }

        public Stock(final Parcel parcel) {
            // A Stock with a missing code or name comes back with null there after a round trip.
            final String stockCode = parcel.readString();
            // Reads follow write order; swapping these two lines would swap code and name on every
            // round trip.
            final String stockName = parcel.readString();
            this.stockCode = stockCode;
            this.stockName = stockName;
        }
    }
}
