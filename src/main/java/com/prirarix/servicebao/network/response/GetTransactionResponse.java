/*
 * Deserializes a trade-history reply: an account number and a TradeList of Trade records with
 * dates, side, product codes and names, quantities, prices and fee amounts. TransactionData and
 * Trade give value-based equals and hashCode over their fields, so parsed replies can be compared
 * or used as hash keys. Trade.getProductName picks the English or the second product name from
 * LanguageManager's locale on each call. Trade.toString builds on it, so the text of a trade
 * follows the app language.
 */
package com.prirarix.servicebao.network.response;

import app.locale.LanguageManager;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetTransactionResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private TransactionData responseData;

    public final TransactionData getResponseData() {
        return responseData;
    }

    public static final class TransactionData {
        @SerializedName("AccountNo")
        private String accountNo;

        @SerializedName("TradeList")
        private List<Trade> tradeList;

        public final List<Trade> getTradeList() {
            return tradeList;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TransactionData)) {
                return false;
            }
            final TransactionData other = (TransactionData) o;
            // Two null fields count as equal. The list check uses List.equals, so trades must
            // match in the same order.
            return Intrinsics.areEqual(this.accountNo, other.accountNo) && Intrinsics.areEqual(this.tradeList, other.tradeList);
        }

        @Override
        public int hashCode() {
            // Uses multiply-by-31 over the same two fields as equals, with 0 for null, so equal
            // objects get equal hash codes.
            int result = this.accountNo != null ? this.accountNo.hashCode() : 0;
            result = result * 31 + (this.tradeList != null ? this.tradeList.hashCode() : 0);
            return result;
        }

        public String toString() {
            return new StringBuilder().append("ResponseData(accountNo=").append(this.accountNo).append(", tradeList=").append(this.tradeList).append(")").toString();
        }
    }

    public static final class Trade {
        /**
         * Amounts, prices and quantities are boxed Doubles, so any value absent from the JSON
         * stays null and unboxing it throws.
         */
        @SerializedName("BrokerCommissionAmount")
        private Double brokerCommissionAmount;

        @SerializedName("BuySell")
        private String buySell;

        @SerializedName("CurrencyName")
        private String currencyName;

        @SerializedName("ExchangeCode")
        private String exchangeCode;

        @SerializedName("ProductCode")
        private String productCode;

        @SerializedName("ProductName")
        private String productName;

        @SerializedName("ProductName2")
        private String productName2;

        @SerializedName("SettlementDate")
        private String settlementDate;

        @SerializedName("StampDutyAmount")
        private Double stampDutyAmount;

        @SerializedName("TradeAmount")
        private Double tradeAmount;

        @SerializedName("TradeDate")
        private String tradeDate;

        @SerializedName("TradeId")
        private String tradeId;

        @SerializedName("TradePrice")
        private Double tradePrice;

        @SerializedName("TradeQty")
        private Double tradeQty;

        @SerializedName("TradingFeeAmount")
        private Double tradingFeeAmount;

        public String toString() {
            // Built from the locale-dependent getter, so the text changes with the app language.
            // For example, productCode "0001" with English name "ABC" gives "0001 ABC", and a null
            // productCode prints as "null".
            return this.productCode + ' ' + this.getProductName();
        }

        public final String getBuySell() {
            return this.buySell;
        }

        public final String getCurrencyName() {
            return this.currencyName;
        }

        public final String getProductCode() {
            return this.productCode;
        }

        // English locale uses ProductName, any other locale uses ProductName2
        public final String getProductName() {
            // Read on every call, so a language switch changes the result for trades already
            // loaded.
            final boolean english = LanguageManager.getInstance().getAppLocale() == LanguageManager.AppLocale.ENGLISH;
            // Falls back to "" for a null name but never to the other language's name. With
            // English set and productName null, the result is "" even when productName2 has text.
            return english ? (this.productName == null ? "" : this.productName) : (this.productName2 == null ? "" : this.productName2);
        }

        public final String getSettlementDate() {
            return this.settlementDate;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Trade)) {
                return false;
            }
            final Trade other = (Trade) o;
            // Compares all fifteen fields, using the raw name fields rather than getProductName,
            // so equality does not depend on locale. Double fields compare with Double.equals,
            // where NaN equals NaN and 0.0 differs from -0.0.
            return Intrinsics.areEqual(this.exchangeCode, other.exchangeCode)
                    && Intrinsics.areEqual(this.currencyName, other.currencyName)
                    && Intrinsics.areEqual(this.tradeDate, other.tradeDate)
                    && Intrinsics.areEqual(this.settlementDate, other.settlementDate)
                    && Intrinsics.areEqual(this.tradeId, other.tradeId)
                    && Intrinsics.areEqual(this.buySell, other.buySell)
                    && Intrinsics.areEqual(this.productCode, other.productCode)
                    && Intrinsics.areEqual(this.productName, other.productName)
                    && Intrinsics.areEqual(this.productName2, other.productName2)
                    && Intrinsics.areEqual(this.tradeQty, other.tradeQty)
                    && Intrinsics.areEqual(this.tradePrice, other.tradePrice)
                    && Intrinsics.areEqual(this.tradeAmount, other.tradeAmount)
                    && Intrinsics.areEqual(this.brokerCommissionAmount, other.brokerCommissionAmount)
                    && Intrinsics.areEqual(this.tradingFeeAmount, other.tradingFeeAmount)
                    && Intrinsics.areEqual(this.stampDutyAmount, other.stampDutyAmount);
        }

        public final Double getTradeAmount() {
            return this.tradeAmount;
        }

        public final String getTradeDate() {
            return this.tradeDate;
        }

        public final Double getTradePrice() {
            return this.tradePrice;
        }

        @Override
        public int hashCode() {
            // Uses the same fifteen fields in the same order as equals, starting from 0 when
            // exchangeCode is null, so equal trades always hash alike. A field added to equals
            // must be added here too.
            int result = this.exchangeCode != null ? this.exchangeCode.hashCode() : 0;
            result = result * 31 + (this.currencyName != null ? this.currencyName.hashCode() : 0);
            result = result * 31 + (this.tradeDate != null ? this.tradeDate.hashCode() : 0);
            result = result * 31 + (this.settlementDate != null ? this.settlementDate.hashCode() : 0);
            result = result * 31 + (this.tradeId != null ? this.tradeId.hashCode() : 0);
            result = result * 31 + (this.buySell != null ? this.buySell.hashCode() : 0);
            result = result * 31 + (this.productCode != null ? this.productCode.hashCode() : 0);
            result = result * 31 + (this.productName != null ? this.productName.hashCode() : 0);
            result = result * 31 + (this.productName2 != null ? this.productName2.hashCode() : 0);
            result = result * 31 + (this.tradeQty != null ? this.tradeQty.hashCode() : 0);
            result = result * 31 + (this.tradePrice != null ? this.tradePrice.hashCode() : 0);
            result = result * 31 + (this.tradeAmount != null ? this.tradeAmount.hashCode() : 0);
            result = result * 31 + (this.brokerCommissionAmount != null ? this.brokerCommissionAmount.hashCode() : 0);
            result = result * 31 + (this.tradingFeeAmount != null ? this.tradingFeeAmount.hashCode() : 0);
            result = result * 31 + (this.stampDutyAmount != null ? this.stampDutyAmount.hashCode() : 0);
            return result;
        }

        public final Double getTradeQty() {
            return this.tradeQty;
        }
    }
}
