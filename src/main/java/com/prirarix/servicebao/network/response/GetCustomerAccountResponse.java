/*
 * Gson fills a three-level tree from the account reply: the data part holds the customer number,
 * the name and a list of AccountInfo, and each AccountInfo holds its amounts and a list of
 * AccountDetail cash lines. No class here has a setter, so every value comes from deserialization
 * and stays as sent. AccountInfo and AccountDetail are Serializable but CustomerAccountData is
 * not, so only the per-account records can travel in page arguments.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's accounts with their values in HKD; the session keeps the data part as
 * CUSTOMER_ACCOUNT.
 */
public final class GetCustomerAccountResponse extends BaseAPIResponse {
    /**
     * Stays null when the reply carries no ResponseData, so callers must check it before reading
     * the customer or the accounts.
     */
    @SerializedName("ResponseData")
    private CustomerAccountData responseData;

    public final CustomerAccountData getResponseData() {
        return responseData;
    }

    public static final class CustomerAccountData {
        @SerializedName("CusNo")
        private String customerId;

        @SerializedName("Name")
        private String name;

        /**
         * Null, not empty, when the reply has no AccountInfoList.
         */
        @SerializedName("AccountInfoList")
        private List<AccountInfo> infoList;

        public final String getCustomerId() {
            return customerId;
        }

        public final String getName() {
            return name;
        }

        public final List<AccountInfo> getInfoList() {
            return infoList;
        }
    }

    /**
     * One account. Serializable, as pages hand it on in their arguments. The amounts are
     * primitive, so a missing value reads as 0: TotalPrice = SumPrice (holdings) + AccountBalance
     * (cash).
     */
    public static final class AccountInfo implements Serializable {
        /**
         * May be null; getNonNullAccountNo is the variant that never returns null.
         */
        @SerializedName("AccountNo")
        private String accountNo;

        /**
         * "1" to "5", see AccountType.
         */
        @SerializedName("AccountType")
        private String accountType;

        @SerializedName("TotalPrice")
        private double totalPrice;

        @SerializedName("SumPrice")
        private double sumPrice;

        @SerializedName("AccountBalance")
        private double accountBalance;

        /**
         * Null when the reply has no AccountDetail, so an account with no cash lines can read as
         * null rather than as an empty list.
         */
        @SerializedName("AccountDetail")
        private List<AccountDetail> accountDetail;

        public final String getAccountNo() {
            return accountNo;
        }

        /**
         * Gives "" for a missing number so callers can compare or show it without a null check;
         * getAccountNo still returns the raw null.
         */
        public final String getNonNullAccountNo() {
            return accountNo != null ? accountNo : "";
        }

        public final String getAccountType() {
            return accountType;
        }

        public final double getTotalPrice() {
            return totalPrice;
        }

        public final double getSumPrice() {
            return sumPrice;
        }

        public final double getAccountBalance() {
            return accountBalance;
        }

        public final List<AccountDetail> getAccountDetail() {
            return accountDetail;
        }
    }

    /**
     * Cash of one currency in an account, with its HKD value at LastRate.
     */
    public static final class AccountDetail implements Serializable {
        @SerializedName("OriginalCcy")
        private String originalCcy;

        /**
         * Like every amount here, a primitive double, so a missing field reads as 0.0 and cannot
         * be told apart from a real zero.
         */
        @SerializedName("SumTAvailBal")
        private double sumTAvailBal;

        @SerializedName("SumAccruedDrAndCrInterest")
        private double sumAccruedDrAndCrInterest;

        @SerializedName("GrossCurrencyValue")
        private double grossCurrencyValue;

        @SerializedName("LastRate")
        private double lastRate;

        /**
         * Taken as sent; nothing here multiplies an amount by lastRate, so this value is not
         * checked against the other fields.
         */
        @SerializedName("SumHkdDollar")
        private double sumHkdDollar;

        public final String getOriginalCcy() {
            return originalCcy;
        }

        public final double getSumTAvailBal() {
            return sumTAvailBal;
        }

        public final double getSumAccruedDrAndCrInterest() {
            return sumAccruedDrAndCrInterest;
        }

        public final double getGrossCurrencyValue() {
            return grossCurrencyValue;
        }

        public final double getLastRate() {
            return lastRate;
        }

        public final double getSumHkdDollar() {
            return sumHkdDollar;
        }
    }
}
