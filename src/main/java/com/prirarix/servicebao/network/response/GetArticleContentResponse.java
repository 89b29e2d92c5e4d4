/*
 * Gson fills ResponseData with the same Article type the list reply uses, holding the single
 * article; the getter returns null when the reply has no ResponseData.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

/**
 * One article with its full text.
 */
public final class GetArticleContentResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private GetArticleResponse.Article responseData;

    public final GetArticleResponse.Article getResponseData() {
        return responseData;
    }
}
