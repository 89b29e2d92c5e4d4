/*
 * Gson fills one inbox page into InboxData, whose Inbox messages can also cross a Parcel through
 * writeToParcel and the Parcel constructor, which use the same field order. equals and hashCode
 * both cover all five message fields, read included. As a result, setRead changes a message's
 * hash, so a message used as a key in a hash-based collection must be taken out before it is
 * changed.
 */
package com.prirarix.servicebao.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One page of the inbox, newest first. Pages count from 0; MaxPageIndex is the last page.
 */
public final class GetInboxResponse extends BaseAPIResponse {
    /**
     * Null when the reply has no ResponseData.
     */
    @SerializedName("ResponseData")
    private InboxData responseData;

    public final InboxData getResponseData() {
        return responseData;
    }

    public static final class InboxData {
        /**
         * Null, not empty, when the page has no InboxList.
         */
        @SerializedName("InboxList")
        private List<Inbox> inboxList;

        @SerializedName("CurrentPageIndex")
        private int currentPageIndex;

        /**
         * Pages run from 0 up to this value inclusive: with 2 there are three pages, 0, 1 and 2,
         * and another page remains while currentPageIndex is below it.
         */
        @SerializedName("MaxPageIndex")
        private int maxPageIndex;

        /**
         * Unread messages over all pages.
         */
        @SerializedName("UnreadCount")
        private int unreadCount;

        public final List<Inbox> getInboxList() {
            return inboxList;
        }

        public final int getCurrentPageIndex() {
            return currentPageIndex;
        }

        public final int getMaxPageIndex() {
            return maxPageIndex;
        }

        public final int getUnreadCount() {
            return unreadCount;
        }
    }

    /**
     * One message; equal when all its values are equal, so a copy that came back through a
     * Parcel finds its entry in a list.
     */
    public static final class Inbox implements Parcelable {
        /**
         * Android looks up a Parcelable's static field by this exact name to rebuild the object
         * from a Parcel.
         */
        public static final Parcelable.Creator<Inbox> CREATOR = new Parcelable.Creator<Inbox>() {
            @Override
            public Inbox createFromParcel(final Parcel source) {
                return new Inbox(source);
            }

            @Override
            public Inbox[] newArray(int n) {
                return new Inbox[n];
            }
        };

        @SerializedName("Id")
        private final int id;

        @SerializedName("Title")
        private final String title;

        @SerializedName("Content")
        private final String content;

        @SerializedName("DateTime")
        private final String dateTime;

        @SerializedName("IsRead")
        private boolean read;

        /**
         * This is the only constructor, and it reads in writeToParcel's order: an int, three
         * strings, then an int for read. Changing one without the other shifts every later field.
         */
        public Inbox(final Parcel parcel) {
            this.id = parcel.readInt();
            this.title = parcel.readString();
            this.content = parcel.readString();
            this.dateTime = parcel.readString();
            // Any nonzero int reads as true; writeToParcel writes 1 or 0.
            this.read = parcel.readInt() != 0;
        }

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }

        public final String getDateTime() {
            return dateTime;
        }

        public final boolean isRead() {
            return read;
        }

        /**
         * Changes the local copy only; UpdateInbox tells the server.
         */
        public final void setRead(final boolean read) {
            this.read = read;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Inbox)) {
                return false;
            }
            final Inbox other = (Inbox) o;
            // Intrinsics.areEqual is null-safe, so two null titles count as equal.
            return this.id == other.id
                    && Intrinsics.areEqual(this.title, other.title)
                    && Intrinsics.areEqual(this.content, other.content)
                    && Intrinsics.areEqual(this.dateTime, other.dateTime)
                    && this.read == other.read;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, with 0 for a null string. For id 7, all strings null
            // and read true: 7·31³ + 1 = 208537 + 1 = 208538.
            int result = this.id;
            result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 31 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 31 + (this.dateTime != null ? this.dateTime.hashCode() : 0);
            return result * 31 + (this.read ? 1 : 0);
        }

        @Override
        public int describeContents() {
            // The message holds no file descriptors, so it reports no special contents.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(dateTime);
            // Written as 1 or 0 to match the constructor's != 0 check.
            dest.writeInt(read ? 1 : 0);
        }
    }
}
