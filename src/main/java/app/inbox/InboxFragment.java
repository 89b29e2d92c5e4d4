/*
 * Shows the user's inbox as a paged list and opens a message's detail screen on tap.
 * onLazyInitView builds the adapter over the inboxes list, asks for the page given by pageIndex,
 * and sets up load-more so that each later request reads pageIndex again. onSuccess appends each
 * page and advances pageIndex until the server's last page has been reached. Tapping a row marks
 * it read locally and starts InboxDetailFragment for a result; a delete result removes that
 * message from inboxes. A failed load shows a full error view when nothing has loaded yet, and a
 * load-more failure otherwise.
 */
package app.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.web.WebUrls;
import app.adapter.BaseFragment;
import app.adapter.SwipeBackFragment;
import app.analytics.EventTracker;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.RetryPolicy;
import app.network.servicebao.PostLoginApi;
import app.mobile.core.ui.EmptyStateView;
import app.util.ViewUtils;
import app.log.AppLogger;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.widget.AppToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InboxFragment extends SwipeBackFragment implements ResponseListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view ID to the View found for it; created on first use by getCachedView and emptied
     * by clearCachedViews.
     */
    public HashMap viewCache;
    /**
     * Set in onLazyInitView; each method that uses it throws Kotlin's uninitialized-property error
     * if it is still null.
     */
    public InboxAdapter adapter;
    /**
     * Messages loaded so far, in page order. It is handed to the adapter at creation, read by
     * position in the click handler, appended to in onSuccess and shrunk in onFragmentResult.
     */
    public final List<GetInboxResponse.Inbox> inboxes = new ArrayList<>();
    /**
     * Page to request next. It starts at 0 and is incremented only after a successful reply that
     * is not the last page.
     */
    public int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inbox;
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        List<GetInboxResponse.Inbox> inboxes = this.inboxes;
        RecyclerView rvInbox = (RecyclerView) getCachedView(R.id.rvInbox);
        // rvInbox must exist here; a null view makes this check throw before the adapter is built.
        Intrinsics.checkExpressionValueIsNotNull(rvInbox, "rvInbox");
        this.adapter = new InboxAdapter(inboxes, rvInbox);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvInbox);
        if (recyclerView != null) {
            InboxAdapter inboxAdapter = this.adapter;
            if (inboxAdapter != null) {
                ViewUtils.INSTANCE.initVerticalLayout(recyclerView, inboxAdapter, true, R.drawable.recyclerview_grey_divider);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
        InboxAdapter inboxAdapter2 = this.adapter;
        if (inboxAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Puts the adapter into its loading state before the first request goes out.
        inboxAdapter2.showLoadingView();
        InboxAdapter inboxAdapter3 = this.adapter;
        if (inboxAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Later pages use NO_RETRY, so a failed page goes straight to onError or onFailure, and
        // with rows already shown it ends as loadMoreFail.
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                InboxFragment fragment = InboxFragment.this;
                RetryPolicy retryPolicy = RetryPolicy.NO_RETRY;
                PostLoginApi postLoginApi = new PostLoginApi();
                // Read when load-more fires, so the request asks for whatever page onSuccess last
                // advanced to.
                Integer page = fragment.pageIndex;
                postLoginApi.getInbox(fragment, page, "TAG_GET_INBOX", retryPolicy);
            }
        };
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.rvInbox);
        // Turns load-more on and attaches it to the list.
        inboxAdapter3.setOnLoadMoreListener(loadMoreListener, recyclerView2);
        // The first page retries automatically with a dialog, unlike load-more pages.
        RetryPolicy retryPolicy = RetryPolicy.AUTO_RETRY_WITH_DIALOG;
        PostLoginApi postLoginApi = new PostLoginApi();
        Integer page = this.pageIndex;
        // Replies for every page come back to this fragment's onSuccess, onError or onFailure
        // under TAG_GET_INBOX.
        postLoginApi.getInbox(this, page, "TAG_GET_INBOX", retryPolicy);
        InboxAdapter inboxAdapter4 = this.adapter;
        if (inboxAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        inboxAdapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                if (view.getId() == R.id.clContent) {
                    // The read flag is set locally before opening the detail screen, so the row's
                    // indicator is already hidden when onFragmentResult redraws the list. The
                    // server-side read update is sent by the detail screen.
                    InboxFragment.this.inboxes.get(position).setRead(true);
                    InboxFragment fragment = InboxFragment.this;
                    GetInboxResponse.Inbox inbox = fragment.inboxes.get(position);
                    InboxDetailFragment detailFragment = new InboxDetailFragment();
                    Bundle arguments = new Bundle();
                    // The detail screen hands these same arguments back in its result, so
                    // onFragmentResult finds the message under this key.
                    arguments.putParcelable("REQUEST_INBOX", inbox);
                    detailFragment.setArguments(arguments);
                    // Request code 146 must match the check in onFragmentResult.
                    fragment.startForResult(detailFragment, 146);
                }
            }
        });
        // Enables load-more and inserts or removes the footer when its visibility changes
        inboxAdapter4.setEnableLoadMore(true);
        InboxAdapter inboxAdapter5 = this.adapter;
        if (inboxAdapter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        inboxAdapter5.setLoadMoreView(new EmptyStateView());
        ((FloatingActionButton) getCachedView(R.id.fabReply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseFragment baseFragment = InboxFragment.this;
                // Opens WebUrls.customerMessage with a title key rather than literal title text.
                baseFragment.openWebWithTitleKey(WebUrls.customerMessage, "prirarix_inbox_message_title");
            }
        });
    }

    @Override
    public void onSuccess(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
        // Every reply this fragment gets comes from getInbox, so the cast assumes a
        // GetInboxResponse. A null item passes the cast and is rejected by the check below.
        GetInboxResponse response = (GetInboxResponse) baseAPIResponse;
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        }
        if (Intrinsics.areEqual(tag, "TAG_GET_INBOX")) {
            GetInboxResponse.InboxData responseData = response.getResponseData();
            if (responseData != null) {
                List<GetInboxResponse.Inbox> inboxList = responseData.getInboxList();
                if (inboxList != null) {
                    // Each page is added after the rows already loaded; a null list adds nothing
                    // but the paging steps below still run.
                    this.inboxes.addAll(inboxList);
                }
                InboxAdapter inboxAdapter = this.adapter;
                if (inboxAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Marks the current page as loaded
                inboxAdapter.loadMoreComplete();
                // Example: currentPageIndex 0 and maxPageIndex 2 advance pageIndex by one and keep
                // load-more on, while currentPageIndex 2 and maxPageIndex 2 end paging. pageIndex
                // follows its own count, not the server's currentPageIndex.
                if (responseData.getMaxPageIndex() > responseData.getCurrentPageIndex()) {
                    this.pageIndex++;
                } else {
                    InboxAdapter inboxAdapter2 = this.adapter;
                    if (inboxAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // No more pages: shows the end-of-list footer
                    inboxAdapter2.loadMoreEnd(false);
                }
            }
            // Runs on every inbox reply, even when responseData is null, so the placeholder is set
            // and the list is redrawn.
            showPlaceholder();
        }
    }

    /**
     * Sets the placeholder layout as the adapter's empty view and redraws every row, so both new
     * pages and removals appear. Throws if the adapter has not been built yet.
     */
    public final void showPlaceholder() {
        InboxAdapter inboxAdapter = this.adapter;
        if (inboxAdapter != null) {
            inboxAdapter.setEmptyView(R.layout.list_item_inbox_placeholder);
            InboxAdapter inboxAdapter2 = this.adapter;
            if (inboxAdapter2 != null) {
                inboxAdapter2.notifyDataSetChanged();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public void onError(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
        if (baseAPIResponse == null) {
            Intrinsics.checkNotNullParameter(baseAPIResponse, "item");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        }
        if (Intrinsics.areEqual(tag, "TAG_GET_INBOX")) {
            // With nothing loaded, the whole list becomes the error view; once rows exist, only
            // the load-more footer reports the failure.
            if (this.inboxes.isEmpty()) {
                InboxAdapter inboxAdapter = this.adapter;
                if (inboxAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                inboxAdapter.showErrorView();
            } else {
                InboxAdapter inboxAdapter = this.adapter;
                if (inboxAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                inboxAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onFailure(Throwable th, Object tag, HandledFlag handledFlag) {
        if (th == null) {
            Intrinsics.checkNotNullParameter(th, "t");
            throw null;
        } else if (tag == null) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            throw null;
        } else if (handledFlag == null) {
            Intrinsics.checkNotNullParameter(handledFlag, "feedBack");
            throw null;
        }
        // Transport failures of the inbox request get the same handling as the error replies in
        // onError.
        if (Intrinsics.areEqual(tag, "TAG_GET_INBOX")) {
            if (this.inboxes.isEmpty()) {
                InboxAdapter inboxAdapter = this.adapter;
                if (inboxAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                inboxAdapter.showErrorView();
            } else {
                InboxAdapter inboxAdapter = this.adapter;
                if (inboxAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                inboxAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void setupViews() {
        AppToolbar appToolbar = (AppToolbar) getCachedView(R.id.toolbar);
        if (appToolbar != null) {
            appToolbar.setTitleKey("prirarix_inbox_title");
        }
        // Pairs with the Exit inbox event recorded in onDestroyView.
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Enter inbox", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventTracker.trackEventWithUserDefaults(EventTracker.instance, "Exit inbox", null, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 10);
        clearCachedViews();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        AppLogger.log("show result " + requestCode + " " + resultCode);
        if (requestCode == 146) {
            // Only a RESULT_OK with arguments counts as a deletion; a back press returns
            // RESULT_CANCELED and removes nothing.
            if (resultCode == Activity.RESULT_OK && bundle != null) {
                GetInboxResponse.Inbox inbox = (GetInboxResponse.Inbox) bundle.getParcelable("REQUEST_INBOX");
                if (inbox != null) {
                    // remove matches by Inbox.equals, so the message handed back must compare
                    // equal to the listed one for its row to disappear; with no match, the list
                    // stays the same.
                    this.inboxes.remove(inbox);
                }
            }
            // Runs for any result from the detail screen, so after a back press a row marked read
            // on tap is still redrawn without its indicator.
            showPlaceholder();
        }
    }

    /**
     * Returns the view for an ID and stores each findViewById result in the cache. A null result
     * reads back the same as a miss, and before or after the view exists the method returns null
     * without caching.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Holds no members; the constructor ignores its marker argument.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
