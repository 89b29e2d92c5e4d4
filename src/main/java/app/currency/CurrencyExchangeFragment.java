/*
 * Lists the user's currency exchange requests and routes its API calls through one
 * ResponseListener, telling them apart by the tag string inside a CurrencyExchangeTag. Becoming
 * visible loads the history, with an auth header, into historyList, which the adapter shares. The
 * edit and add buttons fetch the currency list. On success they push
 * CurrencyExchangeRequestFragment with that list and the tag, whose mode and history entry go
 * along with it. Delete goes through a confirmation dialog, and a success carrying the delete tag
 * removes the matching row by id. Views are looked up once and cached until the view is destroyed.
 */
package app.currency;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.adapter.SwipeBackFragment;
import app.locale.LanguageManager;
import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.network.servicebao.PostLoginApi;
import app.network.servicebao.PreLoginApi;
import app.preference.PreferenceHelper;
import app.form.mode.LoadingType;
import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.currency.CurrencyExchangeTag;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCurrencyExchangeHistoryResponse;
import com.prirarix.servicebao.network.response.GetCurrencyListResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.network.service.PreLoginService;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.MaterialButton;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;

public final class CurrencyExchangeFragment extends SwipeBackFragment implements ResponseListener {

  /**
   * Null until setupViews runs; onVisible and the response callbacks dereference it without a
   * check.
   */
  public CurrencyExchangeHistoryAdapter adapter;
  /**
   * Raw map from a boxed view id to the view found under getView().
   */
  public HashMap viewCache;
  /**
   * Final and handed by reference to the adapter, so a reload clears and refills it in place
   * rather than replacing it.
   */
  public final List<GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory> historyList;

  public CurrencyExchangeFragment() {
    historyList = new ArrayList<>();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_currency_exchange;
  }

  @Override
  public void setupViews() {
    AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.setTitleKey("prirarix_currency_exchange_title");
    }
    RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rvCurrencyExchange);
    adapter = new CurrencyExchangeHistoryAdapter(historyList, recyclerView);
    RecyclerView rvCurrencyExchange = (RecyclerView) findCachedViewById(R.id.rvCurrencyExchange);
    if (rvCurrencyExchange != null) {
      ViewUtils.INSTANCE.initVerticalLayout(rvCurrencyExchange, adapter, true, R.drawable.recyclerview_grey_divider);
    }
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Only the delete and edit child views react; any other child id does nothing.
        int id = view.getId();
        if (id != R.id.delete_view) {
          if (id == R.id.edit_view) {
            GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history = historyList.get(position);
            // Edit mode carries the tapped entry inside the tag, which onSuccess forwards
            // unchanged to CurrencyExchangeRequestFragment.
            requestCurrencyList(CurrencyExchangeTag.Mode.EDIT, history, "TAG_GET_CURRENCY_LIST");
          }
        } else {
          // Only the OK action does work, holding this fragment and the entry to cancel; the
          // cancel button uses a shared no-op.
          GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory history = historyList.get(position);
          // Ask for confirmation before deleting the request
          new GeneralDialog(getContext(),
              PreferenceHelper.getInstance().getLanguageString("prirarix_currency_exchange_delete_title"),
              true,
              new GeneralDialog.ActionItem("prirarix_open_dialog_ok",
                  new CancelExchangeRequestAction(CurrencyExchangeFragment.this, history), false),
              new GeneralDialog.ActionItem("prirarix_open_dialog_cancel", NoOpAction.INSTANCE, false)).show();
        }
      }
    });
    MaterialButton btnAddRequest = (MaterialButton) findCachedViewById(R.id.btnAddRequest);
    if (btnAddRequest != null) {
      btnAddRequest.setTextByKey("prirarix_currency_exchange_add_request");
    }
    Button addButton = (MaterialButton) findCachedViewById(R.id.btnAddRequest);
    if (addButton != null) {
      addButton.setOnClickListener(new NewExchangeClickListener(this));
    }
  }

  /**
   * Fetches the currency list through the pre-login service in the app's API language, with a mask
   * loading indicator. The tag bundles tagName, mode and entry so onSuccess can decide what to
   * open.
   */
  public final void requestCurrencyList(CurrencyExchangeTag.Mode action,
      GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory currencyExchangeHistory, String tagName) {
    PreLoginApi preLoginApi = new PreLoginApi();
    CurrencyExchangeTag tag = new CurrencyExchangeTag(tagName, currencyExchangeHistory, action);
    HashMap<String, String> requestMap = new HashMap<>();
    LanguageManager language = LanguageManager.getInstance();
    LanguageManager.AppLocale appLocale = language.getAppLocale();
    requestMap.put("Language", appLocale.localeConvert.getApiLocale());
    PreLoginService service = preLoginApi.serviceHolder.service;
    Call<GetCurrencyListResponse> currencyList = service.getCurrencyList(requestMap);
    ApiClient.sendRequestWithDefaults(preLoginApi.serviceHolder, currencyList, this, tag, LoadingType.MASK_LOADING, null, 16);
  }

  @Override
  public void onVisible() {
    // Shown before each history request; a reply either refills the list or switches it to the
    // error view.
    adapter.showLoadingView();
    PostLoginApi postLoginApi = new PostLoginApi();
    // For this request only the tag string is read; the history branch of onSuccess ignores the
    // null entry and ADD mode.
    CurrencyExchangeTag tag = new CurrencyExchangeTag("TAG_GET_CURRENCY_EXCHANGE_HISTORY", null,
        CurrencyExchangeTag.Mode.ADD);
    RequestBuilder builder = new RequestBuilder();
    // The history call sends the builder's headers and params as two separate maps, with the auth
    // header added first.
    builder.addAuthHeader();
    RequestHolder holder = builder.build();
    HashMap<String, String> requestMap = holder.params;
    HashMap<String, String> headerMap = holder.headerMap;
    PostLoginService service = postLoginApi.serviceHolder.service;
    Call<GetCurrencyExchangeHistoryResponse> currencyExchangeHistory =
        service.getCurrencyExchangeHistory(headerMap, requestMap);
    ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, currencyExchangeHistory, this, tag, LoadingType.BACKGROUND_LOADING,
        null, 16);
  }

  /**
   * API errors for the other tags are ignored here.
   */
  @Override
  public void onError(BaseAPIResponse response, Object tag, HandledFlag feedBack) {
    // An API error on the history load shows the list's error view, as a failure does, instead
    // of leaving the loading view.
    if (Objects.equals(((CurrencyExchangeTag) tag).tag, "TAG_GET_CURRENCY_EXCHANGE_HISTORY")) {
      adapter.showErrorView();
    }
  }

  @Override
  public void onFailure(Throwable t, Object tag, HandledFlag feedBack) {
    // Unlike onError, this runs for every tag, so a failed currency-list or delete request also
    // switches the list to its error view.
    adapter.showErrorView();
  }

  @Override
  public void onSuccess(BaseAPIResponse response, Object tag, HandledFlag feedBack) {
    // The cast requires every request sent with this listener to carry a CurrencyExchangeTag.
    CurrencyExchangeTag exchangeTag = (CurrencyExchangeTag) tag;
    String tagName = exchangeTag.tag;
    if (Objects.equals(tagName, "TAG_GET_CURRENCY_LIST")) {
      if (response instanceof GetCurrencyListResponse) {
        // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList.
        ArrayList currencyList = new ArrayList<>(((GetCurrencyListResponse) response).getResponseData().currencyList());
        CurrencyExchangeRequestFragment requestFragment = new CurrencyExchangeRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("REQUEST_CURRENCY_LIST", currencyList);
        // The tag is passed on whole, so the request screen receives the mode and entry chosen at
        // tap time.
        bundle.putParcelable("REQUEST_CURRENCY_EXCHANGE_TAG", exchangeTag);
        requestFragment.setArguments(bundle);
        pushFragment(requestFragment);
      }
    } else if (Objects.equals(tagName, "TAG_GET_CURRENCY_EXCHANGE_HISTORY")) {
      if (response instanceof GetCurrencyExchangeHistoryResponse) {
        historyList.clear();
        historyList.addAll(((GetCurrencyExchangeHistoryResponse) response).getResponseData().currencyExchangeHistory());
        // The empty view is set only after a successful load, so an empty result shows the
        // placeholder instead of a blank list.
        adapter.setEmptyView(R.layout.list_item_currency_exchange_placeholder);
        adapter.notifyDataSetChanged();
      }
    } else if (Objects.equals(tagName, "TAG_CURRENCY_EXCHANGE_REQUEST_DELETE")) {
      GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory currencyExchangeHistory =
          exchangeTag.history;
      // Entries are matched by getId rather than by object, so a list reloaded since the tap still
      // finds the row. For example, deleting id 7 from ids 3, 7, 9 gives position 1.
      if (currencyExchangeHistory != null) {
        // Find the position of the deleted request in the list
        Iterator<GetCurrencyExchangeHistoryResponse.CurrencyExchangeHistory> iterator = historyList.iterator();
        int index = 0;
        Integer position = null;
        while (iterator.hasNext()) {
          if (Objects.equals(iterator.next().getId(), currencyExchangeHistory.getId())) {
            position = index;
            break;
          }
          index++;
        }
        // With no match, for example after a reload that dropped the entry, the list is left
        // untouched.
        if (position != null) {
          adapter.remove(position);
        }
      }
    }
  }

  /**
   * Looks the view up under the root view on first use and caches it. While there is no root it
   * returns null without caching. A lookup that finds nothing stores null, so later calls search
   * again.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing here keeps the cache from returning views of a discarded layout once the view is
    // recreated.
    clearCachedViews();
  }

  @Override
  public void clearCachedViews() {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }
}
