/*
 * Holds an article list, a banner, a stock rating, country codes and one string in mutable static
 * fields that any code can read or replace; each is null until something assigns it.
 */
package app.web;

import com.prirarix.servicebao.network.response.CountryCodeResponse;
import com.prirarix.servicebao.network.response.GetArticleResponse;
import com.prirarix.servicebao.network.response.GetBannerResponse;
import com.prirarix.servicebao.network.response.GetStockRatingResponse;

/*
 * Cached responses.
 */
public final class CachedResponses {

    public static GetArticleResponse.ArticleListData article = null;

    public static GetBannerResponse.BannerData banner = null;

    public static GetStockRatingResponse.StockRatingData stockRating = null;

    public static String cachedValue = null;

    public static CountryCodeResponse countryCodes = null;

}
