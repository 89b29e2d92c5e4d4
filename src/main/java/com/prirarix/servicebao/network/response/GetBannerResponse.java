/*
 * Gson reply of the banner list: the shared envelope plus ResponseData with a BannerList of Banner
 * entries, each carrying an id, title, image URL and link string.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Banners of the dashboard carousel; each opens its link when tapped.
 */
public final class GetBannerResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private BannerData responseData;

    public final BannerData getResponseData() {
        return responseData;
    }

    public static final class BannerData {
        /**
         * Null when BannerList is absent from the reply; callers get no empty list in its place.
         */
        @SerializedName("BannerList")
        private List<Banner> banners;

        public final List<Banner> getBanners() {
            return banners;
        }
    }

    public static final class Banner {
        /**
         * A missing Id leaves the int at 0.
         */
        @SerializedName("Id")
        private int id;

        @SerializedName("Title")
        private String title;

        @SerializedName("ImageUrl")
        private String imageUrl;

        @SerializedName("Link")
        private String link;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final String getLink() {
            return link;
        }
    }
}
