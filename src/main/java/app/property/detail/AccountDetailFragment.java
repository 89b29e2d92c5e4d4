/*
 * Shows one account's detail page: the account passed in the fragment arguments heads the screen,
 * and its per-currency rows plus its stock holdings fill one list. setupViews must run first,
 * because it reads the arguments, fills customerAccounts, sets texts from the account type and
 * creates stockAdapter over stockHoldings. onLazyInitView then requests the holdings with tag
 * TAG_GET_STOCK_HOLDING. onSuccess appends them, and onError for that tag still calls
 * refreshStockList, which attaches the currency rows as a header list and redraws. Views come
 * through findViewCached, whose cache is emptied in onDestroyView.
 */
package app.property.detail;

import app.analytics.EventTracker;
import app.adapter.SwipeBackFragment;
import app.dashboard.state.AccountType;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.ApiClient;
import app.network.servicebao.PostLoginApi;
import a.a.a.w.request.AccountRequest;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.form.mode.LoadingType;
import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetStockHoldingResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.PropertyInfoView;
import com.prirarix.servicebao.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import kotlin.collections.SetsKt;

import unnamed.StockTransactionClickListener;

/**
 * 账户详情
 */

public final class AccountDetailFragment extends SwipeBackFragment implements ResponseListener {
    /**
     * Filled only by onSuccess and never replaced, because stockAdapter is built over this same
     * list and must see appended holdings.
     */
    public final List<GetStockHoldingResponse.ProductHolding> stockHoldings = new ArrayList<>();//股票详细

    /**
     * 报文数据
     * 账户信息，使用BUNDLE_KEY_PROPERTY_INFO传递
     */
    public GetCustomerAccountResponse.AccountInfo accountInfo;
    public StockHoldingAdapter stockAdapter; //股票信息适配器
    public CustomerAccountAdapter customerAdapter; //账户信息适配器
    /**
     * Raw map from view id to the view found for it; created lazily by findViewCached and emptied
     * by clearCachedViews.
     */
    public HashMap viewCache;
    /**
     * Starts empty and is replaced in setupViews by a copy of the account's details;
     * refreshStockList hands it to CustomerAccountAdapter.
     */
    public List<GetCustomerAccountResponse.AccountDetail> customerAccounts = new ArrayList<>();//账户列表

    @Override
    public void setupViews() {
        // Without arguments or the BUNDLE_KEY_PROPERTY_INFO entry, accountInfo stays null and
        // every later use is guarded, so the page shows no account data instead of failing.
        Serializable arg = getArguments() != null ?
                getArguments().getSerializable("BUNDLE_KEY_PROPERTY_INFO") : null;
        accountInfo = (GetCustomerAccountResponse.AccountInfo) arg;

        if (accountInfo != null) {
            List<GetCustomerAccountResponse.AccountDetail> details = accountInfo.getAccountDetail();
            if (details != null) {
                // Copies into a new list so this fragment's list is separate from the one inside
                // AccountInfo; a null detail list keeps the empty list.
                customerAccounts = new ArrayList<>(details);
            }
        }

        // Paired with the exit event in onDestroyView; both carry the same parameters from
        // buildTrackingParams.
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enter Account Detail page", buildTrackingParams(),
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);

        PropertyInfoView viewPropertyInfo = (PropertyInfoView) findViewCached(R.id.viewPropertyInfo);
        if (viewPropertyInfo != null) {
            viewPropertyInfo.setAccount(accountInfo);
        }

        TextView tvLeft = (TextView) findViewCached(R.id.tvLeft);
        if (tvLeft != null) {
            // Both record labels use StockTransactionClickListener with this fragment, differing
            // only in the first argument: 0 here and 1 for tvRight.
            tvLeft.setOnClickListener(new StockTransactionClickListener(0, this));
        }

        AccountType accountType = null;

        GetCustomerAccountResponse.AccountInfo accountInfo = this.accountInfo;
        if (accountInfo != null) {
            String accountTypeCode = accountInfo.getAccountType();

            if (accountTypeCode != null) {
                // The code is mapped to an AccountType, and the switch below picks the title and
                // left-label keys by the enum's ordinal: 0 gives the stock texts, 1 futures and 2
                // stock option. A null type or any other ordinal leaves the layout's own texts,
                // and reordering the enum constants would change which texts appear.
                accountType = a.a.a.w.account.AccountType.Companion.toMarketType(accountTypeCode);
            }
        }

        if (accountType != null) {
            switch (accountType.ordinal()) {
                case 0: {
                    AppToolbar toolbar = (AppToolbar) this.findViewCached(R.id.toolbar);
                    if (toolbar != null) {
                        toolbar.setTitleKey("prirarix_property_stock_account_detail");
                    }

                    TextView tvRecords = (TextView) this.findViewCached(R.id.tvLeft);
                    if (tvRecords != null) {
                        tvRecords.setTextFromKey("prirarix_property_stock_records");
                    }
                    break;
                }
                case 1: {
                    AppToolbar toolbar = (AppToolbar) this.findViewCached(R.id.toolbar);
                    if (toolbar != null) {
                        toolbar.setTitleKey("prirarix_property_futures_account_detail");
                    }

                    TextView tvRecords = (TextView) this.findViewCached(R.id.tvLeft);
                    if (tvRecords != null) {
                        tvRecords.setTextFromKey("prirarix_property_futures_records");
                    }
                    break;
                }
                case 2: {
                    AppToolbar toolbar = (AppToolbar) this.findViewCached(R.id.toolbar);
                    if (toolbar != null) {
                        toolbar.setTitleKey("prirarix_property_stock_option_account_detail");
                    }

                    TextView tvRecords = (TextView) this.findViewCached(R.id.tvLeft);
                    if (tvRecords != null) {
                        tvRecords.setTextFromKey("prirarix_property_stock_option_records");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        TextView tvRight = (TextView) findViewCached(R.id.tvRight);
        if (tvRight != null) {
            tvRight.setTextFromKey("prirarix_transition_record_deposit_and_withdrawal");
        }

        TextView tvRightClick = (TextView) this.findViewCached(R.id.tvRight);
        if (tvRightClick != null) {
            tvRightClick.setOnClickListener(new StockTransactionClickListener(1, this));
        }

        this.stockAdapter = new StockHoldingAdapter(this.stockHoldings, (RecyclerView) this.findViewCached(R.id.rv_stock_detail));
        RecyclerView recyclerView;

        recyclerView = (RecyclerView) this.findViewCached(R.id.rv_stock_detail);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        recyclerView = (RecyclerView) this.findViewCached(R.id.rv_stock_detail);
        if (recyclerView != null) {
            recyclerView.setItemViewCacheSize(50);
        }

        recyclerView = (RecyclerView) this.findViewCached(R.id.rv_stock_detail);
        if (recyclerView != null) {
            // Sets the vertical layout with the grey divider; onLazyInitView removes the divider
            // while loading and refreshStockList puts it back.
            ViewUtils.INSTANCE.initVerticalLayout(recyclerView, this.stockAdapter, false, R.drawable.recyclerview_grey_divider);
        }

        ((PropertyInfoView) findViewCached(R.id.viewPropertyInfo)).setMarginLeftEnabled(true);
    }

    /**
     * Runs after the holdings request ends in onSuccess or onError: it restores the divider, turns
     * off the adapter's empty view, wraps customerAccounts in its own RecyclerView added as a
     * header of the stock list, then redraws.
     */
    public final void refreshStockList() {
        RecyclerView stockList = (RecyclerView) this.findViewCached(R.id.rv_stock_detail);
        if (stockList != null) {
            ViewUtils.INSTANCE.setItemDivider(stockList, R.drawable.recyclerview_grey_divider);
        }

        StockHoldingAdapter adapter = this.stockAdapter;
        if (adapter != null) {
            adapter.isUseEmpty(false);
        }

        if (adapter != null) {
            Context context = getContext();
            // The account rows get their own RecyclerView and CustomerAccountAdapter so they sit
            // above the holdings as a single header view.
            RecyclerView accountList = new RecyclerView(context, null);
            customerAdapter = new CustomerAccountAdapter(customerAccounts, accountList);
            ViewUtils.INSTANCE.initVerticalLayout(accountList, customerAdapter, false, R.drawable.recyclerview_grey_divider);

            // 账户列表作为表头加入股票列表
            adapter.addHeaderView(accountList);
        }

        RecyclerView.Adapter notifier = this.stockAdapter;
        if (notifier != null) {
            notifier.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        // Any error response shows a dialog built from it; for the holdings request the list is
        // still rebuilt, so the per-currency rows appear even without holdings.
        GeneralDialog.Companion.fromResponse(this.getContext(), item).show();

        if ("TAG_GET_STOCK_HOLDING".equals(tag)) {
            this.refreshStockList();
        }
    }

    /**
     * Returns a new map on each call: with account number A1 it is {ViewAccountNo=A1}, and without
     * accountInfo or its number the map is empty.
     */
    public final Map<String, String> buildTrackingParams() {
        Map<String, String> params = new HashMap<>();
        GetCustomerAccountResponse.AccountInfo info = this.accountInfo;
        if (info != null) {
            String accountNo = info.getAccountNo();
            if (accountNo != null) {
                params.put("ViewAccountNo", accountNo);
            }
        }
        return params;
    }

    @Override
    public void onDestroyView() {
        // The exit event is sent after the base class tears the view down, and the cache is
        // cleared last so later lookups query the new view hierarchy instead of returning views
        // from the destroyed one.
        super.onDestroyView();
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Exit Account Detail page", this.buildTrackingParams(),
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        clearCachedViews();
    }

    @Override
    public void onFailure(Throwable t, Object tag, HandledFlag feedBack) {
        // Transport failures only show a dialog built from the throwable; unlike onError,
        // refreshStockList is not called.
        GeneralDialog.Companion.fromThrowable(this.getContext(), t).show();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.rv_stock_detail);
        if (recyclerView != null) {
            // Removes the divider and shows the adapter's loading view while the request runs;
            // refreshStockList undoes both.
            ViewUtils.INSTANCE.setItemDivider(recyclerView, null);
        }

        StockHoldingAdapter adapter = this.stockAdapter;
        if (adapter != null) {
            adapter.showLoadingView();
        }

        AccountRequest request = new AccountRequest(null, 1);
        GetCustomerAccountResponse.AccountInfo info = this.accountInfo;
        String accountNo = info != null ? info.getAccountNo() : null;
        request.setAccountNo(accountNo);

        PostLoginApi api = new PostLoginApi();
        RequestBuilder builder = new RequestBuilder();
        // The auth header and the request's fields go into the builder; the built holder supplies
        // the header and parameter maps passed to getStockHolding.
        builder.addAuthHeader();
        builder.addParams(request);
        RequestHolder holder = builder.build();
        HashMap<String, String> requestMap = holder.params;
        HashMap<String, String> headerMap = holder.headerMap;

        PostLoginService service = api.serviceHolder.service;
        Call<GetStockHoldingResponse> call = service.getStockHolding(headerMap, requestMap);//接口方法真实调用处
        // onSuccess and onError compare against the tag sent here, and this fragment receives the
        // result as the ResponseListener.
        ApiClient.sendRequestWithDefaults(api.serviceHolder, call, this, "TAG_GET_STOCK_HOLDING",
                LoadingType.BACKGROUND_LOADING, null, 16);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_detail;
    }

    @Override
    public void onSuccess(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        // Only a GetStockHoldingResponse under the holdings tag is handled. Holdings are appended,
        // not swapped in, and a null holding list still triggers refreshStockList so the account
        // rows appear.
        if ("TAG_GET_STOCK_HOLDING".equals(tag) && item instanceof GetStockHoldingResponse) {
            List<GetStockHoldingResponse.ProductHolding> holdings =
                    ((GetStockHoldingResponse) item).getResponseData().getProductHoldingList();
            if (holdings != null) {
                this.stockHoldings.addAll(holdings);
            }

            this.refreshStockList();
        }
    }

    @Override
    public void clearCachedViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Example: the first lookup of R.id.toolbar calls findViewById on the root and stores the
     * result under that id, and later lookups return the stored view. While getView is null it
     * returns null without caching; a null result is stored but looked up again next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
