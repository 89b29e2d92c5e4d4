/*
 * Sends a request to cancel one currency exchange entry, run as a no-argument function. invoke
 * puts the entry's id into the request parameters and adds an auth header. It then passes the
 * resulting cancel call to ApiClient. The fragment receives the outcome, and a tag carrying the
 * entry travels with the request.
 */
package app.currency;

import app.network.ApiClient;
import a.a.a.w.request.IdRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.network.servicebao.PostLoginApi;
import app.form.mode.LoadingType;

import com.prirarix.servicebao.currency.CurrencyExchangeTag;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCurrencyExchangeHistoryResponse;
import com.prirarix.servicebao.network.service.PostLoginService;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class CancelExchangeRequestAction extends Lambda implements Function0 {
    public final CurrencyExchangeFragment view;
    public final GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history;

    public CancelExchangeRequestAction(
            CurrencyExchangeFragment view, GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history) {
        super(0);
        this.view = view;
        this.history = history;
    }

    @Override
    public Object invoke() {
        // A new PostLoginApi is created on each invoke, and its service holder provides both the
        // service that builds the call and the holder that sends it.
        PostLoginApi api = new PostLoginApi();
        IdRequest request = new IdRequest(this.history.getId());
        // The tag pairs a fixed request name with this history entry, so whatever handles the
        // response can tell which entry was cancelled.
        CurrencyExchangeTag tag = new CurrencyExchangeTag("TAG_CURRENCY_EXCHANGE_REQUEST_DELETE",
                this.history,
                CurrencyExchangeTag.Mode.ADD);
        RequestBuilder builder = new RequestBuilder();
        builder.addParams(request);
        // The auth header is added before build so the built holder returns it in headerMap next
        // to the id parameter.
        builder.addAuthHeader();
        RequestHolder holder = builder.build();
        HashMap<String, String> requestMap = holder.params;
        HashMap<String, String> headerMap = holder.headerMap;
        PostLoginService service = api.serviceHolder.service;
        Call<BaseAPIResponse> call = service.cancelExchangeRequest(headerMap, requestMap);
        // MASK_LOADING picks the loading style shown while the call runs; the last two arguments
        // are passed as given.
        ApiClient.sendRequestWithDefaults(api.serviceHolder, call, this.view, tag, LoadingType.MASK_LOADING, null, 16);
        // Function0 must return a value, so Unit is returned once the request has been handed off.
        return Unit.INSTANCE;
    }
}
