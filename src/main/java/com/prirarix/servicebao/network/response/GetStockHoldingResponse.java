/*
 * Deserializes a stock-holding reply: an account number and a ProductHoldingList whose entries
 * hold prices, quantities and two product names. StockHoldingData and ProductHolding both give
 * value-based equals, hashCode and toString over their fields, so two parsed replies compare equal
 * when every field matches. getProductName chooses between the two names by asking LanguageManager
 * for the app locale on every call. Its result can therefore change while the object itself stays
 * the same.
 */
package com.prirarix.servicebao.network.response;

import app.locale.LanguageManager;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetStockHoldingResponse extends BaseAPIResponse {

    @SerializedName("ResponseData")
    private StockHoldingData responseData;

    public final StockHoldingData getResponseData() {
        return responseData;
    }

    public static final class StockHoldingData {

        @SerializedName("AccountNo")
        private String accountNo;

        @SerializedName("ProductHoldingList")
        private List<ProductHolding> productHoldingList;

        public final List<ProductHolding> getProductHoldingList() {
            return productHoldingList;
        }

        /**
         * Two null fields count as equal. The list check relies on List.equals, so holdings must
         * match in the same order, each compared with ProductHolding.equals.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StockHoldingData)) {
                return false;
            }
            final StockHoldingData other = (StockHoldingData) o;
            return Intrinsics.areEqual(this.accountNo, other.accountNo) && Intrinsics.areEqual(this.productHoldingList, other.productHoldingList);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields as equals with the multiply-by-31 scheme, using 0 for
            // null, so equal objects always hash alike.
            int result = this.accountNo != null ? this.accountNo.hashCode() : 0;
            result = result * 31 + (this.productHoldingList != null ? this.productHoldingList.hashCode() : 0);
            return result;
        }

        public String toString() {
            return new StringBuilder().append("ResponseData(accountNo=").append(this.accountNo).append(", productHoldingList=").append(this.productHoldingList).append(")").toString();
        }
    }

    public static final class ProductHolding {

        /**
         * Boxed Double, so a missing price stays null rather than 0.0 and unboxing it throws.
         */
        @SerializedName("AvgStockPrice")
        private Double avgStockPrice;

        @SerializedName("ClosePrice")
        private Double closePrice;

        @SerializedName("MarketPrice")
        private Double marketPrice;

        @SerializedName("ProductCode")
        private String productCode;

        @SerializedName("ProductName")
        private String productName;

        @SerializedName("ProductName2")
        private String productName2;

        @SerializedName("ProductCcy")
        private String productCcy;

        /**
         * Gson matches this key case-sensitively, so it must stay in this exact form to be filled.
         */
        @SerializedName("investmentBalance")
        private Integer investmentBalance;

        @SerializedName("TnLedgerQty")
        private Integer tnLedgerQty;

        public final Double getAvgStockPrice() {
            return this.avgStockPrice;
        }

        public final Double getMarketPrice() {
            return this.marketPrice;
        }

        public final String getProductCcy() {
            return this.productCcy;
        }

        public final String getProductCode() {
            return this.productCode;
        }

        // English locale uses ProductName, any other locale uses ProductName2
        public final String getProductName() {
            // Read on each call rather than cached, so a language switch takes effect the next
            // time the name is read.
            final boolean english = LanguageManager.getInstance().getAppLocale() == LanguageManager.AppLocale.ENGLISH;
            // Never returns null: a null name for the chosen locale becomes "", and the other name
            // is not tried. For example, with a non-English locale, productName "A" and
            // productName2 null give "".
            return english ? (this.productName == null ? "" : this.productName) : (this.productName2 == null ? "" : this.productName2);
        }

        public final Integer getTnLedgerQty() {
            return this.tnLedgerQty;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ProductHolding)) {
                return false;
            }
            final ProductHolding other = (ProductHolding) o;
            // Compares the raw productName and productName2 fields rather than the
            // locale-dependent getter, so equality does not depend on the current language. Double
            // fields use Double.equals, where NaN equals NaN but 0.0 and -0.0 differ.
            return Intrinsics.areEqual(this.avgStockPrice, other.avgStockPrice)
                    && Intrinsics.areEqual(this.closePrice, other.closePrice)
                    && Intrinsics.areEqual(this.marketPrice, other.marketPrice)
                    && Intrinsics.areEqual(this.productCode, other.productCode)
                    && Intrinsics.areEqual(this.productName, other.productName)
                    && Intrinsics.areEqual(this.productName2, other.productName2)
                    && Intrinsics.areEqual(this.productCcy, other.productCcy)
                    && Intrinsics.areEqual(this.investmentBalance, other.investmentBalance)
                    && Intrinsics.areEqual(this.tnLedgerQty, other.tnLedgerQty);
        }

        @Override
        public int hashCode() {
            // Feeds in each field that equals compares, in the same order, starting from 0 when
            // avgStockPrice is null. A field added to equals must be added here too.
            int result = this.avgStockPrice != null ? this.avgStockPrice.hashCode() : 0;
            result = result * 31 + (this.closePrice != null ? this.closePrice.hashCode() : 0);
            result = result * 31 + (this.marketPrice != null ? this.marketPrice.hashCode() : 0);
            result = result * 31 + (this.productCode != null ? this.productCode.hashCode() : 0);
            result = result * 31 + (this.productName != null ? this.productName.hashCode() : 0);
            result = result * 31 + (this.productName2 != null ? this.productName2.hashCode() : 0);
            result = result * 31 + (this.productCcy != null ? this.productCcy.hashCode() : 0);
            result = result * 31 + (this.investmentBalance != null ? this.investmentBalance.hashCode() : 0);
            result = result * 31 + (this.tnLedgerQty != null ? this.tnLedgerQty.hashCode() : 0);
            return result;
        }

        public String toString() {
            // Prints the raw fields, both names included, so the output does not vary with locale.
            return new StringBuilder().append("ProductHolding(avgStockPrice=").append(this.avgStockPrice).append(", closePrice=").append(this.closePrice).append(", marketPrice=").append(this.marketPrice).append(", productCode=").append(this.productCode).append(", productName=").append(this.productName).append(", productName2=").append(this.productName2).append(", productCcy=").append(this.productCcy).append(", sumPrice=").append(this.investmentBalance).append(", tnLedgerQty=").append(this.tnLedgerQty).append(")").toString();
        }
    }
}
