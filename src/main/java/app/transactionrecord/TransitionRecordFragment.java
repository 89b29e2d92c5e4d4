/*
 * Shows the customer's accounts stored in SessionStore as a vertical list in rvRecord. Tapping a
 * row opens AccountDetailFragment by posting a TransitionState on the activity-scoped bus.
 * setupViews builds the adapter and copies the stored list into records; it runs when the view is
 * created and again on every ReloadEvent. A LocaleConfig only rebinds the rows, and the
 * ResponseListener callbacks just check their arguments. Views are looked up through a small id
 * cache that is emptied when the view is destroyed.
 */
package app.transactionrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.BaseFragment;
import app.property.detail.AccountDetailFragment;
import app.ui.bottombar.TransitionState;
import app.util.ViewUtils;
import app.locale.LocaleConfig;
import app.login.ui.ReloadEvent;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.preference.SessionStore;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetStockRatingResponse;
import com.prirarix.servicebao.widget.AppToolbar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description:交易记录
 */
public final class TransitionRecordFragment extends BaseFragment implements ResponseListener {

    /**
     * Recreated on each setupViews call, bound to records and set on rvRecord.
     */
    public RecordAdapter adapter;
    /**
     * Map from view id to view, built lazily by findCachedViewById and emptied in
     * clearCachedViews.
     */
    public HashMap viewCache;
    /**
     * The adapter holds this same list, so setupViews fills it in place with clear and addAll and
     * then notifies. The field is never reassigned in this class.
     */
    public List<GetCustomerAccountResponse.AccountInfo> records = new ArrayList<>();

    @Override
    public void setupViews() {
        AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleKey("bottom_bar_record");
        }
        List records = this.records;
        RecyclerView rvRecord = (RecyclerView) this.findCachedViewById(R.id.rvRecord);
        Intrinsics.checkExpressionValueIsNotNull(rvRecord, "rvRecord");
        // Each setupViews call replaces the old adapter and click listener with new ones.
        this.adapter = new RecordAdapter(records, rvRecord);
        RecyclerView rvRecordLayout = (RecyclerView) this.findCachedViewById(R.id.rvRecord);
        Intrinsics.checkExpressionValueIsNotNull(rvRecordLayout, "rvRecord");
        rvRecordLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerView rvRecordAdapter = (RecyclerView) this.findCachedViewById(R.id.rvRecord);
        Intrinsics.checkExpressionValueIsNotNull(rvRecordAdapter, "rvRecord");
        rvRecordAdapter.setAdapter(this.adapter);
        RecordAdapter adapter = this.adapter;
        if (adapter != null) {
            // Opens the detail page of the tapped record
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    EventBus bus = EventBusActivityScope.getDefault(getActivity());
                    // The row position indexes records directly. The chosen AccountInfo is passed
                    // to AccountDetailFragment as a Serializable, and the fragment is posted as a
                    // TransitionState for the activity to show.
                    GetCustomerAccountResponse.AccountInfo info = (GetCustomerAccountResponse.AccountInfo) records.get(position);
                    AccountDetailFragment fragment = new AccountDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_PROPERTY_INFO", info);
                    fragment.setArguments(bundle);
                    bus.post(new TransitionState(fragment));
                }
            });
        }

        if (adapter != null) {
            // The loading view shows until the session's account list is copied in below.
            adapter.showLoadingView();
        }

        SessionStore sessionStore = SessionStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(sessionStore, "Sessions.getInstance()");
        GetCustomerAccountResponse.CustomerAccountData customerAccount = sessionStore.getCustomerAccount();
        // Without a stored account or info list, records and the adapter stay as they were, so the
        // loading view remains.
        if (customerAccount != null && customerAccount.getInfoList() != null) {
            // Clearing first stops repeated setupViews calls, such as those made on reloads, from
            // duplicating rows.
            this.records.clear();
            SessionStore currentSession = SessionStore.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(currentSession, "Sessions.getInstance()");
            GetCustomerAccountResponse.CustomerAccountData status = currentSession.getCustomerAccount();
            List list;
            // The account is read from the session a second time. If that read yields no list, the
            // rv_dashboard_property view is hidden instead.
            if (status != null && (list = status.getInfoList()) != null) {
                this.records.addAll(list);
            } else {
                RecyclerView rvDashboardProperty = (RecyclerView) this.findCachedViewById(R.id.rv_dashboard_property);
                Intrinsics.checkExpressionValueIsNotNull(rvDashboardProperty, "rv_dashboard_property");
                ViewUtils.INSTANCE.makeGone(rvDashboardProperty);
            }

            RecyclerView.Adapter recyclerAdapter = this.adapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onSuccess(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        // item is cast to GetStockRatingResponse, so any other response type throws
        // ClassCastException. After that the callback only checks its arguments for null and does
        // nothing else.
        GetStockRatingResponse response = (GetStockRatingResponse) item;
        String tagText = (String) tag;
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "item");
            throw null;
        } else if (tagText == null) {
            Intrinsics.checkNotNullParameter(tagText, "tag");
            throw null;
        } else if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }
    }

    @Override
    public void onError(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        // Applies the same casts and null checks as onSuccess, with no further handling.
        GetStockRatingResponse response = (GetStockRatingResponse) item;
        String tagText = (String) tag;
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "item");
            throw null;
        } else if (tagText == null) {
            Intrinsics.checkNotNullParameter(tagText, "tag");
            throw null;
        } else if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }
    }

    @Override
    public void onFailure(Throwable t, Object tag, HandledFlag feedBack) {
        String tagText = (String) tag;
        if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        } else if (tagText == null) {
            Intrinsics.checkNotNullParameter(tagText, "tag");
            throw null;
        } else if (feedBack != null) {
        } else {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }

    /**
     * A login made from this tab's own customer check posts a reload, and the accounts it stored
     * are then read from the session again.
     */
    @Override
    public void onStatusDependentEvent(ReloadEvent event) {
        super.onStatusDependentEvent(event);
        setupViews();
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        } else {
            super.onLanguageChangeEvent(event);
            RecyclerView.Adapter adapter = this.adapter;
            // Rebinding every row lets the row text follow the new locale; the records themselves
            // are not reloaded.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transition_record;
    }

    @Override
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns the cached view, or else looks it up in the fragment's root view and caches it.
     * Before the view exists it returns null and caches nothing. A lookup that finds nothing
     * stores null, which still counts as a miss, so the next call searches again.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(viewId);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(viewId);
            this.viewCache.put(viewId, found);
            return found;
        } else {
            return cached;
        }
    }
}
