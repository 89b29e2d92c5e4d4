/*
 * Sends the logged-in customer's requests to one service: the inbox, the profile and push
 * settings, and currency exchange requests. Each method fills a RequestBuilder with the auth
 * header and one request object, then builds a RequestHolder. It passes that holder's header map
 * and parameter map separately to the matching PostLoginService call. The call then goes to the
 * shared ApiClient together with a loading type and a retry choice. The ApiClient is built with
 * this instance as its BaseUrlProvider, so getBaseUrl supplies the host. The static updateInbox
 * follows the same path through an explicit instance, and its mask can override the retry policy.
 */
package app.network.servicebao;

import app.form.mode.LoadingType;
import app.network.ApiClient;
import app.network.BaseUrlProvider;
import app.network.ResponseListener;
import app.network.RetryPolicy;
import app.web.NetworkConfig;
import app.preference.SessionStore;
import a.a.a.w.request.ActionRequest;
import a.a.a.w.request.CurrencyExchangeRequest;
import a.a.a.w.request.ExchangeRequest;
import a.a.a.w.request.PagedRequest;
import a.a.a.w.request.PushSettingRequest;
import a.a.a.w.request.ReceivePushRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.service.PostLoginService;

import java.util.HashMap;

import retrofit2.Call;

public final class PostLoginApi implements BaseUrlProvider {

    // Bit 16 of the mask means autoRetry was left out and falls back to NO_RETRY
    static public void updateInbox(PostLoginApi instance, ResponseListener apiResponse, ActionRequest actionRequest, Object object, LoadingType state, RetryPolicy autoRetry, int mask) {
        // Only bit 16 of mask is read. When it is set, any passed autoRetry is replaced with
        // NO_RETRY, so a caller cannot set the bit and still pass a policy.
        if ((mask & 16) != 0) {
            autoRetry = RetryPolicy.NO_RETRY;
        }

        // addAuthHeader runs before build, so the header map read from the built holder already
        // carries it. Every method in this class repeats the same builder sequence.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        requestBuilder.addParams(actionRequest);

        RequestHolder requestHolder = requestBuilder.build();

        // Parameters and headers travel as two separate maps, and the service method takes the
        // headers first.
        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = instance.serviceHolder.service.updateInbox(headerMap, requestMap);
        instance.serviceHolder.sendRequest(call, apiResponse, object, state, autoRetry);
    }

    /**
     * The client receives this instance as its BaseUrlProvider. Every call in the class goes
     * through this one client, including the static updateInbox, which reaches it through its
     * instance argument.
     */
    public final ApiClient<PostLoginService> serviceHolder = new ApiClient<PostLoginService>(PostLoginService.class, this);

    public final <T> void getInbox(ResponseListener<? super GetInboxResponse, T> apiResponse, Integer pageIndex, T object, RetryPolicy autoRetry) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        // The page index is sent as text, so 3 becomes "3". String.valueOf takes the Integer as an
        // Object, so a null index becomes the string "null" instead of failing.
        PagedRequest pagedRequest = new PagedRequest(null, null, String.valueOf(pageIndex));
        requestBuilder.addParams(pagedRequest);

        RequestHolder requestHolder = requestBuilder.build();

        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = serviceHolder.service.getInbox(headerMap, requestMap);
        // The loading type is always BACKGROUND_LOADING here; only the retry policy is left to the
        // caller.
        serviceHolder.sendRequest(call, apiResponse, object, LoadingType.BACKGROUND_LOADING, autoRetry);
    }

    public final <T> void updateCustomerProfile(ResponseListener<? super BaseAPIResponse, T> apiResponse, ReceivePushRequest request, T object) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        requestBuilder.addParams(request);

        RequestHolder requestHolder = requestBuilder.build();

        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = serviceHolder.service.updateCustomerProfile(headerMap, requestMap);
        // This is fixed to background loading with no retry, and the reply reaches the listener as
        // a BaseAPIResponse.
        serviceHolder.sendRequest(call, apiResponse, object, LoadingType.BACKGROUND_LOADING, RetryPolicy.NO_RETRY);
    }

    /**
     * It follows the same flow as updateCustomerProfile, but sends a PushSettingRequest to the
     * service's updateMemberProfile.
     */
    public final <T> void updateMemberProfile(ResponseListener<? super BaseAPIResponse, T> apiResponse, PushSettingRequest request, T object) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        requestBuilder.addParams(request);

        RequestHolder requestHolder = requestBuilder.build();

        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = serviceHolder.service.updateMemberProfile(headerMap, requestMap);
        serviceHolder.sendRequest(call, apiResponse, object, LoadingType.BACKGROUND_LOADING, RetryPolicy.NO_RETRY);
    }

    /**
     * A new exchange request for the logged-in customer; the reply is answered under the tag
     * "TAG_CURRENCY_EXCHANGE_REQUEST".
     */
    public final void requestCurrencyExchange(String sellCurrency, String sellAmount, String buyCurrency, String buyAmount, ResponseListener<? super BaseAPIResponse, String> apiResponse, LoadingType state) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        // The customer number is read from the session's customer token, so a customer token must
        // be stored before this is called. The caller supplies only the two currencies and the two
        // amounts, all as strings.
        requestBuilder.addParams(new CurrencyExchangeRequest(SessionStore.getInstance().getCustomerToken().getCusNo(), sellCurrency, sellAmount, buyCurrency, buyAmount));

        RequestHolder requestHolder = requestBuilder.build();

        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = serviceHolder.service.currencyExchangeRequest(headerMap, requestMap);
        // The tag string takes the place of the generic object, so a listener shared by several
        // requests can tell this reply apart from an edit's reply.
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, "TAG_CURRENCY_EXCHANGE_REQUEST", state, null, 16);
    }

    /**
     * Changes the pending request with the given id; answered under
     * "TAG_CURRENCY_EXCHANGE_REQUEST_EDIT".
     */
    public final void editCurrencyExchangeRequest(String id, String sellCurrency, String sellAmount, String buyCurrency, String buyAmount, ResponseListener<? super BaseAPIResponse, String> apiResponse, LoadingType state) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addAuthHeader();
        // Unlike a new request, an edit carries the request id instead of the customer number. The
        // customer is then identified only through the auth header.
        requestBuilder.addParams(new ExchangeRequest(id, sellCurrency, sellAmount, buyCurrency, buyAmount));

        RequestHolder requestHolder = requestBuilder.build();

        HashMap<String, String> requestMap = requestHolder.params;
        HashMap<String, String> headerMap = requestHolder.headerMap;

        Call call = serviceHolder.service.editExchangeRequest(headerMap, requestMap);
        ApiClient.sendRequestWithDefaults(serviceHolder, call, apiResponse, "TAG_CURRENCY_EXCHANGE_REQUEST_EDIT", state, null, 16);
    }

    @Override
    public String getBaseUrl() {
        // NetworkConfig.baseUrl receives the default host, and PreLoginApi passes the same
        // default.
        return NetworkConfig.baseUrl("https://service.example/api/");
    }
}
