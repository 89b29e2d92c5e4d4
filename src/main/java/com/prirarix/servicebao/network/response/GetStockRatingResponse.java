/*
 * Deserializes a stock-rating reply into a list of StockRating entries. Each entry holds a
 * creation date, stock name, rating, target price and title. All five values stay the strings the
 * server sent, with no parsing or formatting, so callers convert the date and target price
 * themselves.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GetStockRatingResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private StockRatingData responseData;

    public final StockRatingData getResponseData() {
        return responseData;
    }

    public static final class StockRatingData {
        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("StockRatingList")
        private List<StockRating> stockRatingList;

        public final List<StockRating> getStockRatingList() {
            return stockRatingList;
        }
    }

    public static final class StockRating {
        @SerializedName("CreateDate")
        private String createDate;

        @SerializedName("StockName")
        private String stockName;

        @SerializedName("StockRating")
        private String stockRating;

        /**
         * Kept as text, so a value such as "12.50" needs parsing before any arithmetic.
         */
        @SerializedName("TargetPrice")
        private String targetPrice;

        @SerializedName("Title")
        private String title;

        public final String getCreateDate() {
            return createDate;
        }

        public final String getStockName() {
            return stockName;
        }

        public final String getStockRating() {
            return stockRating;
        }

        public final String getTargetPrice() {
            return targetPrice;
        }

        public final String getTitle() {
            return title;
        }
    }
}
