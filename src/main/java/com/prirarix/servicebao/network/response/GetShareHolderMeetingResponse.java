/*
 * Deserializes a shareholder-meeting history reply into a MeetingHistoryList of Meeting records.
 * Each record holds stock codes, names, dates and a one-letter status. Dates stay as the strings
 * the server sent. getStatus turns the status letter into a MeetingStatus by matching it against
 * each constant's code.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetShareHolderMeetingResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private MeetingHistoryData responseData;

    public final MeetingHistoryData getResponseData() {
        return responseData;
    }

    /**
     * Each constant carries the single-letter code that the Status field holds on the wire.
     */
    public enum MeetingStatus {
        Pending("P"),
        Completed("C"),
        Rejected("R");

        private final String value;

        MeetingStatus(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    public static final class MeetingHistoryData {
        /**
         * Null if the key is absent; an empty JSON array gives an empty list instead.
         */
        @SerializedName("MeetingHistoryList")
        private List<Meeting> meetingHistoryList;

        public final List<Meeting> getMeetingHistoryList() {
            return meetingHistoryList;
        }
    }

    public static final class Meeting {
        @SerializedName("CusNo")
        private String cusNo;

        @SerializedName("CusName")
        private String cusName;

        @SerializedName("StockCode")
        private String stockCode;

        @SerializedName("StockName")
        private String stockName;

        @SerializedName("MeetingDate")
        private String meetingDate;

        @SerializedName("ReceiveOn")
        private String receiveOn;

        @SerializedName("Status")
        private String status;

        public final String getMeetingDate() {
            return meetingDate;
        }

        public final String getReceiveOn() {
            return receiveOn;
        }

        // Unknown status codes fall back to Pending
        public final MeetingStatus getStatus() {
            // Scans constants in declaration order using Intrinsics.areEqual, a null-safe,
            // case-sensitive equals. For example "C" yields Completed, while a null status or "c"
            // matches nothing and falls through to the return below.
            for (final MeetingStatus meetingStatus : MeetingStatus.values()) {
                if (Intrinsics.areEqual(meetingStatus.getValue(), status)) {
                    return meetingStatus;
                }
            }

            return MeetingStatus.Pending;
        }

        public final String getStockCode() {
            return stockCode;
        }

        public final String getStockName() {
            return stockName;
        }
    }
}
