/*
 * Sends requests that carry no session auth header: the member check, login and registration, and
 * public content such as articles, banners, stock lists and ratings, system settings, the string
 * table and country codes. Every method puts a Language parameter, taken from a locale's
 * getApiLocale, into a plain parameter map. It then passes that map to the matching
 * PreLoginService call and hands the call to the shared ApiClient. Requests built from an object
 * are first flattened into the map by a Gson round trip. memberRegister is the only method that
 * sends a header, a bearer token supplied by the caller.
 */
package app.network.servicebao;

import app.web.CachedResponses;
import app.form.mode.LoadingType;
import app.locale.LanguageManager;
import app.network.ApiClient;
import app.network.BaseUrlProvider;
import app.network.ResponseListener;
import app.network.RetryPolicy;
import app.web.NetworkConfig;
import a.a.a.w.request.ContactRequest;
import a.a.a.w.request.RegisterRequest;
import a.a.a.w.request.StringMapType;
import a.a.a.w.request.RequestHolder;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.CountryCodeResponse;
import com.prirarix.servicebao.network.request.RegisterMemberRequest;
import com.prirarix.servicebao.network.response.GetArticleResponse;
import com.prirarix.servicebao.network.response.GetBannerResponse;
import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.network.response.GetStockRatingResponse;
import com.prirarix.servicebao.network.response.GetSystemSettingResponse;
import com.prirarix.servicebao.network.response.LanguageResponse;
import com.prirarix.servicebao.network.response.LoginMemberResponse;
import com.prirarix.servicebao.network.service.PreLoginService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public final class PreLoginApi implements BaseUrlProvider {

    /**
     * The client is built with this instance as its BaseUrlProvider, so every request goes to the
     * host returned by getBaseUrl.
     */
    public final ApiClient<PreLoginService> serviceHolder = new ApiClient<PreLoginService>(PreLoginService.class, this);

    public final <T> void checkMemberExist(ResponseListener<? super BaseAPIResponse, T> apiResponse, ContactRequest request, T object, LoadingType dialog) {
        HashMap<String, String> requestHolder = new HashMap<>();

        // The request object is written to JSON and read back as a string map, so each of its
        // fields becomes one form parameter. Gson leaves out null fields by default, so an unset
        // field is absent from the map instead of being sent empty.
        Gson gson = new Gson();
        String json = gson.toJson(request);
        requestHolder.putAll((Map) gson.fromJson(json, new StringMapType().getType()));

        // Language is put after the copied fields, so it overrides any Language field the request
        // object might carry.
        requestHolder.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        Call<BaseAPIResponse> call = serviceHolder.service.checkMemberExist(requestHolder);
        // Leaves the retry policy to ApiClient's default
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, object, dialog, null, 16);
    }

    public final <T> void getArticleList(ResponseListener<? super GetArticleResponse, T> apiResponse, T object, LoadingType state) {
        // Only the holder's params are used and no header map is sent, so these content requests
        // go out without an Authorization header.
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<GetArticleResponse> call = serviceHolder.service.getArticleList(param);
        serviceHolder.sendRequest(call, apiResponse, object, state, RetryPolicy.NO_RETRY);
    }

    /**
     * Like getArticleList and getStockRating, this lets the caller choose the loading type but
     * fixes the retry policy to NO_RETRY.
     */
    public final <T> void getBanner(ResponseListener<? super GetBannerResponse, T> apiResponse, T object, LoadingType state) {
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<GetBannerResponse> call = serviceHolder.service.getBanner(param);
        serviceHolder.sendRequest(call, apiResponse, object, state, RetryPolicy.NO_RETRY);
    }

    /**
     * The locale is passed in instead of being read from LanguageManager, so the list can be
     * fetched for a locale other than the current app locale.
     */
    public final <T> void getStockList(ResponseListener<? super GetStockListResponse, T> apiResponse, T object, LanguageManager.AppLocale appLocale) {
        HashMap<String, String> requestHolder = new HashMap<>();

        requestHolder.put("Language", appLocale.localeConvert.getApiLocale());

        Call<GetStockListResponse> call = serviceHolder.service.getStockList(requestHolder);
        // The stock list always loads in the background and is never retried here.
        serviceHolder.sendRequest(call, apiResponse, object, LoadingType.BACKGROUND_LOADING, RetryPolicy.NO_RETRY);
    }

    /**
     * Start-up settings (versions, string hash, stock list date). Loads in the background and
     * leaves the retry policy to ApiClient's default, so a network failure shows the retry dialog.
     */
    public final <T> void getSystemSetting(ResponseListener<? super GetSystemSettingResponse, T> apiResponse, T object) {
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<GetSystemSettingResponse> call = serviceHolder.service.getSystemSetting(param);
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, object, LoadingType.BACKGROUND_LOADING, null, 16);
    }

    /**
     * The server string table. No retry here: the caller handles the failure itself.
     */
    public final <T> void getStringList(ResponseListener<? super LanguageResponse, T> apiResponse, T object) {
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<LanguageResponse> call = serviceHolder.service.getStringList(param);
        serviceHolder.sendRequest(call, apiResponse, object, LoadingType.BACKGROUND_LOADING, RetryPolicy.NO_RETRY);
    }

    /**
     * Country calling codes for the phone inputs; background loading, ApiClient's default retry.
     */
    public final <T> void getCountryCodeList(ResponseListener<? super CountryCodeResponse, T> apiResponse, T object) {
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<CountryCodeResponse> call = serviceHolder.service.getCountryCodeList(param);
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, object, LoadingType.BACKGROUND_LOADING, null, 16);
    }

    public final <T> void getStockRating(ResponseListener<? super GetStockRatingResponse, T> apiResponse, T object, LoadingType state) {
        RequestHolder requestHolder = new RequestHolder(new HashMap());
        requestHolder.params.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        HashMap<String, String> param = requestHolder.params;
        Call<GetStockRatingResponse> call = serviceHolder.service.getStockRating(param);
        serviceHolder.sendRequest(call, apiResponse, object, state, RetryPolicy.NO_RETRY);
    }

    /**
     * Login credentials come from a RegisterRequest, and the same Gson flattening turns its fields
     * into form parameters.
     */
    public final <T> void memberLogin(ResponseListener<? super LoginMemberResponse, T> apiResponse, RegisterRequest request, T object) {
        HashMap<String, String> requestHolder = new HashMap<>();

        Gson gson = new Gson();
        String json = gson.toJson(request);
        requestHolder.putAll((Map) gson.fromJson(json, new StringMapType().getType()));

        // DeviceType is always "android". ChannelId is added only when CachedResponses holds a
        // value, so when there is none the key is left out instead of being sent as null.
        requestHolder.put("DeviceType", "android");
        if (CachedResponses.cachedValue != null)
            requestHolder.put("ChannelId", CachedResponses.cachedValue);
        // Language is set last, so it overrides any Language value copied from the request object.
        requestHolder.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        Call<LoginMemberResponse> call = serviceHolder.service.memberLogin(requestHolder);
        // Leaves the retry policy to ApiClient's default
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, object, LoadingType.MASK_LOADING, null, 16);
    }

    public final <T> void memberRegister(ResponseListener<? super BaseAPIResponse, T> apiResponse, RegisterMemberRequest request, T object, String accessToken) {
        HashMap<String, String> requestHolder = new HashMap<>();

        HashMap<String, String> headerMap = new HashMap<>();

        // This header map is separate from the form parameters. A null accessToken is concatenated
        // into the text "Bearer null".
        headerMap.put("Authorization", "Bearer " + accessToken);

        Gson gson = new Gson();
        String json = gson.toJson(request);
        requestHolder.putAll((Map) gson.fromJson(json, new StringMapType().getType()));

        // Language is added after the request's own fields, so the current app locale wins over
        // any Language field those fields contain.
        requestHolder.put("Language", LanguageManager.getInstance().getAppLocale().localeConvert.getApiLocale());

        Call<BaseAPIResponse> call = serviceHolder.service.memberRegister(headerMap, requestHolder);
        // Leaves the retry policy to ApiClient's default
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, object, LoadingType.MASK_LOADING, null, 16);
    }

    @Override
    public String getBaseUrl() {
        // The default host is the same one PostLoginApi passes, so both APIs resolve to the same
        // base URL through NetworkConfig.
        return NetworkConfig.baseUrl("https://service.example/api/");
    }
}
