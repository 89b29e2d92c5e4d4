/*
 * Shows the user's shareholder meeting history in a list and lets them start a new application.
 * setupViews builds the adapter over the meetings list, and each time the fragment becomes visible
 * loadMeetings empties the list, shows a loading view and sends an authorised request. The
 * response callbacks refill the list on success and call showPlaceholder in every outcome, which
 * sets the empty layout and tells the adapter to redraw. Views are found through a per-fragment
 * cache cleared when the view is destroyed.
 */
package app.lorbetia;

import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.BaseFragment;
import app.adapter.SwipeBackFragment;
import app.form.mode.LoadingType;
import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.servicebao.PostLoginApi;
import app.preference.PreferenceHelper;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetShareHolderMeetingResponse;
import com.prirarix.servicebao.network.response.GetShareHolderMeetingResponse.Meeting;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.MaterialButton;
import kotlin.jvm.internal.Intrinsics;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;

public final class MeetingHistoryFragment extends SwipeBackFragment implements ResponseListener {

    /**
     * Keys are view ids and values are the views found for them; it is created lazily on first
     * lookup.
     */
    public HashMap viewCache;
    public MeetingHistoryAdapter mAdapter;

    /**
     * Handed to the adapter in setupViews; loadMeetings and onSuccess change it in place, then
     * call showPlaceholder so the adapter redraws.
     */
    public final List<Meeting> meetings = new ArrayList();

    /**
     * Must run before loadMeetings, since every adapter access after this throws if mAdapter was
     * never assigned.
     */
    @Override
    public void setupViews() {
        ((AppToolbar) findCachedView(R.id.toolbar)).setTitleText(PreferenceHelper.getInstance().getLanguageString("prirarix_general_meeting_title"));
        MaterialButton it = (MaterialButton) findCachedView(R.id.btnAddRequest);
        if (it != null) {
            it.setTextByKey("prirarix_general_meeting_history_new_application");
        }
        List param = meetings;
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvLorbeTiaHistory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvLorbeTiaHistory");
        MeetingHistoryAdapter baseAdapter = new MeetingHistoryAdapter(param, recyclerView);
        mAdapter = baseAdapter;
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rvLorbeTiaHistory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvLorbeTiaHistory");
        MeetingHistoryAdapter adapter = mAdapter;
        if (adapter != null) {
            // The vertical layout is given the grey divider drawable between rows.
            ViewUtils.INSTANCE.initVerticalLayout(recyclerView2, adapter, true, R.drawable.recyclerview_grey_divider);
            MaterialButton materialButton = (MaterialButton) findCachedView(R.id.btnAddRequest);
            if (materialButton != null) {
                // Each tap pushes a fresh application fragment with no arguments onto the fragment
                // stack.
                materialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        BaseFragment fragment = MeetingHistoryFragment.this;
                        LorbeTiaFragment lorbeTiaFragment = new LorbeTiaFragment();
                        lorbeTiaFragment.setArguments(null);
                        fragment.pushFragment(lorbeTiaFragment);
                    }
                });
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    /**
     * Called after every change to meetings, including success, error and failure, so the adapter
     * always redraws with the empty layout in place.
     */
    public final void showPlaceholder() {
        MeetingHistoryAdapter mAdapter2 = mAdapter;
        if (mAdapter2 != null) {
            mAdapter2.setEmptyView(R.layout.layout_meeting_history_placeholder);
            RecyclerView.Adapter adapter = mAdapter;
            if (adapter != null) {
                // Tell the adapter's observers that the whole data set changed
                adapter.notifyDataSetChanged();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    /**
     * Reloads on every visit, so the list reflects applications made in the pushed application
     * screen.
     */
    @Override
    public void onVisible() {
        loadMeetings();
    }

    public void loadMeetings() {
        // Throws if the fragment is no longer attached, before any list or request work is done.
        Objects.requireNonNull(getContext());
        // Clearing first means old rows never show while the new request is in flight.
        meetings.clear();
        showPlaceholder();
        MeetingHistoryAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.showLoadingView();
            PostLoginApi login = new PostLoginApi();
            RequestBuilder requestBuilder = new RequestBuilder();
            // The request carries only the auth header; no other parameters are added.
            requestBuilder.addAuthHeader();
            RequestHolder holder = requestBuilder.build();
            HashMap<String, String> requestMap = holder.params;
            HashMap<String, String> headerMap = holder.headerMap;
            PostLoginService service = login.serviceHolder.service;
            Intrinsics.checkExpressionValueIsNotNull(headerMap, "headerMap");
            Intrinsics.checkExpressionValueIsNotNull(requestMap, "requestMap");
            Call<GetShareHolderMeetingResponse> shareHolderMeeting = service.getShareHolderMeeting(headerMap, requestMap);
            // The tag sent here is the one onSuccess checks, so the response is matched to this
            // call.
            ApiClient.sendRequestWithDefaults(login.serviceHolder, shareHolderMeeting, this, "TAG_GET_SHARE_HOLDING", LoadingType.BACKGROUND_LOADING, null, 16);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public void onSuccess(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        } else {
            // Responses with another tag or of another type are ignored, leaving the list as it
            // was.
            if (Intrinsics.areEqual(tag, "TAG_GET_SHARE_HOLDING") && (item instanceof GetShareHolderMeetingResponse)) {
                meetings.clear();
                // The whole list is replaced by the server's history list, not merged with earlier
                // data.
                meetings.addAll(((GetShareHolderMeetingResponse) item).getResponseData().getMeetingHistoryList());
                showPlaceholder();
            }
        }
    }

    @Override
    public void onError(BaseAPIResponse item, Object tag, HandledFlag feedBack) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        } else {
            // The list stays empty from loadMeetings, so the placeholder replaces the loading
            // view.
            showPlaceholder();
        }
    }

    @Override
    public void onFailure(Throwable th, Object tag, HandledFlag feedBack) {
        if (th == null) {
            Intrinsics.checkNotNullParameter(th, "t");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (feedBack == null) {
            Intrinsics.checkNotNullParameter(feedBack, "feedBack");
            throw null;
        } else {
            // As on an error, the placeholder replaces the loading view set in loadMeetings.
            showPlaceholder();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general_meeting_history;
    }

    // Looks up views by id once and keeps them cached until the view is destroyed
    public View findCachedView(int i) {
        View view;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(Integer.valueOf(i));
        // A lookup that returned null is stored as null, so the next call looks it up again.
        if (cached == null) {
            View root = getView();
            // Before the view exists or after it is gone, no lookup is made and nothing is cached.
            if (root == null) {
                return null;
            }
            View found = root.findViewById(i);
            viewCache.put(Integer.valueOf(i), found);
            view = found;
        } else {
            view = cached;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views of the destroyed hierarchy from being returned after the view
        // is recreated.
        clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
