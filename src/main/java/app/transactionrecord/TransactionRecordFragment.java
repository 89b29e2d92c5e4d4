/*
 * Shows one account's trade history for a chosen date range, with a product spinner and a deposit
 * and withdrawal button. loadTransactions clears the list, shows loading and sends a statement
 * request spanning whole days, with the range as tag. onSuccess drops replies for a range no
 * longer selected, refills the records list shared with the row adapter, stores a copy per range
 * and rebuilds the spinner. showCachedOrLoad replays a stored copy instead of calling the loader.
 * Views are found through a per-fragment cache that onDestroyView clears.
 */
package app.transactionrecord;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.SwipeBackFragment;
import app.analytics.EventTracker;
import app.dashboard.state.AccountType;
import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import a.a.a.w.request.StatementRequest;
import app.network.servicebao.PostLoginApi;
import app.preference.PreferenceHelper;
import app.form.mode.LoadingType;
import app.ui.dialog.common.GeneralDialog;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetTransactionResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.DateRangeTabLayoutView;
import com.prirarix.servicebao.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class TransactionRecordFragment extends SwipeBackFragment implements ResponseListener {
    /**
     * Maps view ids to found views; created lazily on first lookup and emptied in
     * clearCachedViews.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for an id, or looks it up in the root view and caches it. Before the
     * view exists, or after it is destroyed, getView is null and this returns null without
     * caching. A null result from findViewById is stored but looked up again next time.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Set in setupViews from the fragment arguments; supplies the account number for requests and
     * tracking.
     */
    public GetCustomerAccountResponse.AccountInfo accountInfo;
    /**
     * The same list object is given to the row adapter, so every clear or addAll here changes what
     * the rows show once the adapter is notified.
     */
    public final List<GetTransactionResponse.Trade> records = new ArrayList<>();
    public TransactionDetailAdapter recordAdapter;
    public ArrayAdapter<Object> stockSpinnerAdapter;
    /**
     * Per-range copies of loaded trades. Within this class, entries are added only in onSuccess
     * for the five-day, one-month and three-month ranges.
     */
    public HashMap<DateRange, ArrayList<GetTransactionResponse.Trade>> cachedRecordsByRange = new HashMap<>();

    /**
     * Static entry point that takes the fragment explicitly. fromDate and toDate must match
     * yyyy-MM-dd'T'HH:mm:ss, or the ParseException is rethrown unchecked. The range is passed as
     * the request tag, which onSuccess later reads back.
     */
    public static final void loadTransactions(TransactionRecordFragment fragment, String fromDate, String toDate, DateRange dateRange) {
        try {
            List<GetTransactionResponse.Trade> list = fragment.records;
            if (list != null) {
                // Existing rows are cleared and the loading view shown before the request, so old
                // results are not visible while waiting.
                list.clear();
            }
            RecyclerView recyclerView = (RecyclerView) fragment.getCachedView(R.id.rvRecord);
            if (recyclerView != null) {
                ViewUtils.INSTANCE.setItemDivider(recyclerView, null);
            }
            BaseRecyclerAdapter baseRecyclerAdapter = fragment.recordAdapter;
            if (baseRecyclerAdapter != null) {
                baseRecyclerAdapter.showLoadingView();
            }
            RecyclerView.Adapter recyclerAdapter = fragment.recordAdapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
            StatementRequest statementRequest = new StatementRequest(null, null, null, 7);
            Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(fromDate);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            // The start is moved to 00:00:00 so the first day is included in full.
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            Date startTime = startCalendar.getTime();
            String dateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(startTime);
            statementRequest.setDateFrom(dateFrom);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(toDate);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            // The end is moved to 23:59:59 so the last day is included in full. For example,
            // "2020-03-01T15:20:00" to "2020-03-05T08:00:00" is sent as "2020-03-01T00:00:00" to
            // "2020-03-05T23:59:59".
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            Date endTime = endCalendar.getTime();
            String dateTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(endTime);
            statementRequest.setDateTo(dateTo);
            GetCustomerAccountResponse.AccountInfo accountInfo = fragment.accountInfo;
            // With no account info, the account number is sent as null.
            statementRequest.setAccountNo(accountInfo != null ? accountInfo.getAccountNo() : null);
            PostLoginApi postLoginApi = new PostLoginApi();
            RequestBuilder requestBuilder = new RequestBuilder();
            // Adds the authorization header before the statement fields are copied into the
            // request parameters.
            requestBuilder.addAuthHeader();
            requestBuilder.addParams(statementRequest);
            RequestHolder build = requestBuilder.build();
            HashMap<String, String> requestMap = build.params;
            HashMap<String, String> headerMap = build.headerMap;
            PostLoginService postLoginService = postLoginApi.serviceHolder.service;
            Call<GetTransactionResponse> transaction = postLoginService.getTransaction(headerMap, requestMap);
            // The fragment is the response listener, so onSuccess, onError or onFailure receives
            // the reply along with dateRange as tag.
            ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, transaction, fragment, dateRange, LoadingType.BACKGROUND_LOADING, null, 16);
        } catch (ParseException e) {
            // Reached only when fromDate or toDate fails to parse; the request is then never sent.
            throw sneakyThrow(e);
        }
    }

    /**
     * A stored copy is shown at once and the spinner rebuilt from it; otherwise the loader is
     * invoked, with no check that a request is already running.
     */
    public static final void showCachedOrLoad(TransactionRecordFragment fragment, DateRange dateRange, Function0<Unit> loader) {
        if (fragment.cachedRecordsByRange.containsKey(dateRange)) {
            fragment.showRecords(fragment.cachedRecordsByRange.get(dateRange));
            fragment.updateStockSpinner();
        } else {
            loader.invoke();
        }
    }

    /**
     * Reads the account info from the arguments on every call instead of using the field. A
     * missing bundle, missing info, null type or a code that toMarketType cannot map all give
     * SECURITIES.
     */
    public final AccountType productType() {
        GetCustomerAccountResponse.AccountInfo accountInfo;
        Bundle arguments = getArguments();
        if (arguments != null) {
            accountInfo = (GetCustomerAccountResponse.AccountInfo) arguments.getSerializable("BUNDLE_KEY_PROPERTY_INFO");
        } else {
            accountInfo = null;
        }
        if (accountInfo != null) {
            String accountType = accountInfo.getAccountType();
            AccountType fromCode = accountType != null ? a.a.a.w.account.AccountType.Companion.toMarketType(accountType) : null;
            if (fromCode != null) {
                return fromCode;
            }
        }
        return AccountType.SECURITIES;
    }

    /**
     * Replaces the displayed records and resets the empty placeholder. With a null list the
     * records are only cleared, and the adapter is not notified.
     */
    public final void showRecords(ArrayList<GetTransactionResponse.Trade> list) {
        BaseRecyclerAdapter baseRecyclerAdapter = this.recordAdapter;
        if (baseRecyclerAdapter != null) {
            baseRecyclerAdapter.setEmptyView(R.layout.list_item_placeholder_transaction_record_detail);
        }
        List<GetTransactionResponse.Trade> currentRecords = this.records;
        if (currentRecords != null) {
            currentRecords.clear();
        }
        if (list != null) {
            List<GetTransactionResponse.Trade> targetRecords = this.records;
            if (targetRecords != null) {
                targetRecords.addAll(list);
            }
            // Removes every item decoration, one at a time from index 0, before adding one grey
            // divider, so repeated calls do not stack dividers.
            while (true) {
                RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvRecord);
                if (recyclerView.getItemDecorationCount() > 0) {
                    ((RecyclerView) getCachedView(R.id.rvRecord)).removeItemDecorationAt(0);
                } else {
                    RecyclerView dividerRecyclerView = (RecyclerView) getCachedView(R.id.rvRecord);
                    ViewUtils.INSTANCE.setItemDivider(dividerRecyclerView, Integer.valueOf(R.drawable.recyclerview_grey_divider));
                    RecyclerView.Adapter recyclerAdapter = this.recordAdapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    ((RecyclerView) getCachedView(R.id.rvRecord)).scrollToPosition(0);
                    return;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transition_record_detail;
    }

    @Override
    public void setupViews() {
        String str;
        Bundle arguments = getArguments();
        // Stored first, because the account number view, productType and the tracking event below
        // all depend on the arguments.
        this.accountInfo = (GetCustomerAccountResponse.AccountInfo) (arguments != null ? arguments.getSerializable("BUNDLE_KEY_PROPERTY_INFO") : null);
        AppToolbar appToolbar = (AppToolbar) getCachedView(R.id.toolbar);
        if (appToolbar != null) {
            appToolbar.setTitleKey("prirarix_transition_record_title");
        }
        TextView accountTypeView = (TextView) getCachedView(R.id.tvAccountType);
        if (accountTypeView != null) {
            accountTypeView.setTextFromKey(productType().getDisplayString());
        }
        android.widget.TextView accountNumView = (TextView) getCachedView(R.id.tvAccountNum);
        if (accountNumView != null) {
            GetCustomerAccountResponse.AccountInfo info = this.accountInfo;
            if (info != null) {
                str = info.getNonNullAccountNo();
            } else {
                str = null;
            }
            if (str == null) {
                str = "";
            }
            accountNumView.setText(str);
        }
        MaterialButton materialButton = (MaterialButton) getCachedView(R.id.btnDepositAndWithdrawal);
        if (materialButton != null) {
            ViewUtils.INSTANCE.setButtonTextFromKey(materialButton, "prirarix_transition_record_deposit_and_withdrawal");
        }
        // Same button as above; the listener opens the deposit and withdrawal dialog.
        Button button = (MaterialButton) getCachedView(R.id.btnDepositAndWithdrawal);
        if (button != null) {
            button.setOnClickListener(new DepositWithdrawalClickListener(this));
        }
        Context context = getContext();
        if (context == null) {
            // Setup cannot go on without a context, so a detached fragment fails here with a
            // NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        }
        // Items are either the "all" label or trade objects, so the element type is Object;
        // updateStockSpinner fills it.
        this.stockSpinnerAdapter = new ArrayAdapter<>(context, R.layout.item_transition_record_spinner);
        this.stockSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (AppCompatSpinner) getCachedView(R.id.spStock);
        spinner.setOnItemSelectedListener(new StockSelectionListener(this));
        AppCompatSpinner appCompatSpinner = (AppCompatSpinner) getCachedView(R.id.spStock);
        if (appCompatSpinner != null) {
            appCompatSpinner.setAdapter(this.stockSpinnerAdapter);
        }
        DateRangeTabLayoutView dateRangeTabLayoutView = (DateRangeTabLayoutView) getCachedView(R.id.viewDateRangeTabLayout);
        if (dateRangeTabLayoutView != null) {
            dateRangeTabLayoutView.dateRangeListener = new DateRangeListener(this);
        }
        // The adapter receives this fragment's records list and its product type; both are fixed
        // for the adapter's life.
        this.recordAdapter = new TransactionDetailAdapter(productType(), this.records, (RecyclerView) getCachedView(R.id.rvRecord));
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvRecord);
        if (recyclerView != null) {
            ViewUtils.INSTANCE.initVerticalLayout(recyclerView, this.recordAdapter, true, R.drawable.recyclerview_grey_divider);
        }
        // The tracking event carries the account number when one is known, as built by
        // getTrackingParams.
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enter Transaction Record page", getTrackingParams(),
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        // Clicking the first tab starts the initial load through the same handling as a user tap.
        DateRangeTabLayoutView dateRangeTabLayoutView = (DateRangeTabLayoutView) getCachedView(R.id.viewDateRangeTabLayout);
        if (dateRangeTabLayoutView != null) {
            dateRangeTabLayoutView.tabs.get(0).performClick();
        }
    }

    @Override
    public void onSuccess(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag feedBack) {
        DateRange requestedRange = (DateRange) tag;
        // A reply that comes after the page's view is gone, or for a range whose tab is no longer
        // selected, is dropped; the ranges are in the order of the tabs.
        DateRangeTabLayoutView tabLayout = (DateRangeTabLayoutView) getCachedView(R.id.viewDateRangeTabLayout);
        // The tag must be a DateRange; its ordinal is compared with the selected tab index.
        if (tabLayout == null || tabLayout.selectedTab != requestedRange.ordinal()) {
            return;
        }
        // Only GetTransactionResponse replies are handled; any other response type is ignored.
        if (baseAPIResponse instanceof GetTransactionResponse) {
            List<GetTransactionResponse.Trade> list = this.records;
            if (list != null) {
                list.clear();
            }
            List<GetTransactionResponse.Trade> trades = ((GetTransactionResponse) baseAPIResponse).getResponseData().getTradeList();
            // A null trade list leaves the records empty, so the empty placeholder shows and an
            // empty copy is still stored for the range.
            if (trades != null) {
                List<GetTransactionResponse.Trade> targetRecords = this.records;
                if (targetRecords != null) {
                    targetRecords.addAll(trades);
                }
                RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvRecord);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
            // Each stored value is a new ArrayList copy, so later clears of records do not empty
            // the cache. A range outside these three cases is shown but not stored.
            switch (requestedRange) {
                case LAST_FIVE_DAY:
                    HashMap<DateRange, ArrayList<GetTransactionResponse.Trade>> fiveDayCache = this.cachedRecordsByRange;
                    DateRange fiveDayRange = DateRange.LAST_FIVE_DAY;
                    ArrayList<GetTransactionResponse.Trade> fiveDayRecords = new ArrayList<>();
                    List<GetTransactionResponse.Trade> fiveDaySource = this.records;
                    if (fiveDaySource != null) {
                        fiveDayRecords.addAll(fiveDaySource);
                    }
                    fiveDayCache.put(fiveDayRange, fiveDayRecords);
                    break;
                case LAST_MONTH:
                    HashMap<DateRange, ArrayList<GetTransactionResponse.Trade>> monthCache = this.cachedRecordsByRange;
                    DateRange monthRange = DateRange.LAST_MONTH;
                    ArrayList<GetTransactionResponse.Trade> monthRecords = new ArrayList<>();
                    List<GetTransactionResponse.Trade> monthSource = this.records;
                    if (monthSource != null) {
                        monthRecords.addAll(monthSource);
                    }
                    monthCache.put(monthRange, monthRecords);
                    break;
                case LAST_THREE_MONTH:
                    HashMap<DateRange, ArrayList<GetTransactionResponse.Trade>> threeMonthCache = this.cachedRecordsByRange;
                    DateRange threeMonthRange = DateRange.LAST_THREE_MONTH;
                    ArrayList<GetTransactionResponse.Trade> threeMonthRecords = new ArrayList<>();
                    List<GetTransactionResponse.Trade> threeMonthSource = this.records;
                    if (threeMonthSource != null) {
                        threeMonthRecords.addAll(threeMonthSource);
                    }
                    threeMonthCache.put(threeMonthRange, threeMonthRecords);
                    break;
            }
            // A copy is passed because showRecords clears this.records before adding the given
            // list; passing records itself would leave the list empty.
            ArrayList<GetTransactionResponse.Trade> shownRecords = new ArrayList<>();
            List<GetTransactionResponse.Trade> source = this.records;
            if (source != null) {
                shownRecords.addAll(source);
            }
            showRecords(shownRecords);
            updateStockSpinner();
        }
    }

    @Override
    public void onFailure(Throwable th, Object tag, HandledFlag feedBack) {
        // Network or parsing failures show a dialog built from the throwable; the records and
        // cache are left as they were.
        GeneralDialog.Companion.fromThrowable(getContext(), th).show();
    }

    @Override
    public void onError(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag feedBack) {
        // A response flagged as an error shows a dialog built from that response; nothing is
        // stored for the range.
        GeneralDialog.Companion.fromResponse(getContext(), baseAPIResponse).show();
    }

    /**
     * Rebuilds the spinner from the current records: the localized "all" label first, then one
     * trade for each distinct product code, in list order. For example, trades with codes A, B, A
     * give "all", the first A trade and the B trade. The selection is then reset to the first
     * entry.
     */
    public final void updateStockSpinner() {
        List<GetTransactionResponse.Trade> list = this.records;
        ArrayList<GetTransactionResponse.Trade> uniqueTrades = null;
        if (list != null) {
            // Keep only the first trade for each product code
            HashSet<Object> productCodes = new HashSet<>();
            uniqueTrades = new ArrayList<>();
            for (GetTransactionResponse.Trade next : list) {
                // HashSet.add returns false for a code already seen, so later trades with that
                // code are skipped; a null code is also kept only once.
                if (productCodes.add(next.getProductCode())) {
                    uniqueTrades.add(next);
                }
            }
        }
        ArrayAdapter<Object> arrayAdapter = this.stockSpinnerAdapter;
        if (arrayAdapter != null) {
            arrayAdapter.clear();
            arrayAdapter.add(PreferenceHelper.getInstance().getLanguageString("prirarix_transition_record_stock_list_all"));
            if (uniqueTrades != null) {
                Iterator<GetTransactionResponse.Trade> it = uniqueTrades.iterator();
                while (it.hasNext()) {
                    arrayAdapter.add(it.next());
                }
            }
            arrayAdapter.notifyDataSetChanged();
        }
        Spinner spinner = (AppCompatSpinner) getCachedView(R.id.spStock);
        if (spinner != null) {
            spinner.setSelection(0);
        }
    }

    /**
     * Returns an empty map when there is no account info or no account number, so the event is
     * sent without ViewAccountNo.
     */
    public final Map<String, String> getTrackingParams() {
        String accountNo;
        Map<String, String> hashMap = new HashMap<>();
        GetCustomerAccountResponse.AccountInfo accountInfo = this.accountInfo;
        if (!(accountInfo == null || (accountNo = accountInfo.getAccountNo()) == null)) {
            hashMap.put("ViewAccountNo", accountNo);
        }
        return hashMap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent after super.onDestroyView, and it reads only accountInfo, not any view.
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Exit Transaction Record page", getTrackingParams(),
                SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        // Views from the destroyed hierarchy must not be returned once a new view is created, so
        // the cache is emptied here.
        clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original ParseException propagates unchanged through a
        // method that does not declare it.
        throw (T) thrown;
    }
}
