/*
 * Gson reply of the article list: the code and message envelope from BaseAPIResponse plus
 * ResponseData, whose ArticleList holds one Article per entry. Article is shared with
 * GetArticleContentResponse.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Articles shown on the dashboard, newest first. The list leaves Content out; GetArticleContent
 * sends one article with it.
 */
public final class GetArticleResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private ArticleListData responseData;

    public final ArticleListData getResponseData() {
        return responseData;
    }

    public static final class ArticleListData {
        /**
         * getArticles returns null, not an empty list, when ArticleList is absent from the reply.
         */
        @SerializedName("ArticleList")
        private List<Article> articles;

        public final List<Article> getArticles() {
            return articles;
        }
    }

    public static final class Article {
        /**
         * Id is a plain int, so a missing Id reads as 0 rather than null.
         */
        @SerializedName("Id")
        private int id;

        @SerializedName("Title")
        private String title;

        @SerializedName("ImageUrl")
        private String imageUrl;

        /**
         * CreateDate stays the server's string; nothing here parses it.
         */
        @SerializedName("CreateDate")
        private String createDate;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final String getCreateDate() {
            return createDate;
        }
    }
}
