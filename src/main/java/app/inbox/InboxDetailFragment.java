/*
 * Shows one message passed in under REQUEST_INBOX, marks it read on the server during setup, and
 * lets the user delete it from the toolbar's right icon. setupViews stores the message in the
 * inbox field, which the delete flow later reads through DeleteDialogAction and
 * DeleteConfirmAction. The fragment is the ResponseListener for both the read and the delete
 * request. A successful delete hands RESULT_OK and the original arguments back to the list and
 * pops this screen, while a back press hands back RESULT_CANCELED. Views are found through a
 * per-fragment cache that onDestroyView empties.
 */
package app.inbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.adapter.SwipeBackFragment;
import app.analytics.EventTracker;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.servicebao.PostLoginApi;
import a.a.a.w.request.ActionRequest;
import app.form.mode.LoadingType;
import app.ui.dialog.common.GeneralDialog;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.service.PostLoginService;
import com.prirarix.servicebao.widget.AppToolbar;
import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InboxDetailFragment extends SwipeBackFragment implements ResponseListener {
    /**
     * Maps a view ID to the View found for it; created on first use by getCachedView and emptied
     * by clearCachedViews.
     */
    public HashMap viewCache;
    /**
     * Message on screen, set in setupViews; null when no REQUEST_INBOX argument was given, in
     * which case no read or delete request is sent.
     */
    public GetInboxResponse.Inbox inbox;

    /**
     * Toolbar delete-icon handler. It builds a two-button confirmation dialog: OK runs
     * DeleteConfirmAction, which is given this action and through it the fragment, and Cancel runs
     * the no-op CancelAction.
     */
    public static final class DeleteDialogAction extends Lambda<Unit> implements Function0<Unit> {
        public final InboxDetailFragment fragment;

        public DeleteDialogAction(InboxDetailFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Unit invoke() {
            // The dialog needs a context; if the fragment has none, the else branch throws instead
            // of showing anything.
            Context context = fragment.getContext();
            if (context != null) {
                DeleteConfirmAction confirmAction = new DeleteConfirmAction(this);
                GeneralDialog.ActionItem okItem = new GeneralDialog.ActionItem("prirarix_ok", confirmAction, false);
                CancelAction cancelAction = CancelAction.INSTANCE;
                GeneralDialog.ActionItem cancelItem = new GeneralDialog.ActionItem("prirarix_biometric_dialog_cancel", cancelAction, false);
                new GeneralDialog(context, "prirarix_inbox_delete_title", false, okItem, cancelItem).show();
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inbox_detail;
    }

    @Override
    public void setupViews() {
        GetInboxResponse.Inbox inboxArg;
        // Lets the content text scroll inside its own view, so a long message does not need the
        // whole screen to scroll.
        TextView textView = (com.prirarix.servicebao.widget.TextView) getCachedView(R.id.tvContent);
        if (textView != null) {
            textView.setMovementMethod(new ScrollingMovementMethod());
        }
        Bundle arguments = getArguments();
        // The assignment inside the condition both reads the parcel and tests it; a missing bundle
        // or a missing parcel leaves inboxArg null and leaves the text views unfilled.
        if (arguments == null || (inboxArg = (GetInboxResponse.Inbox) arguments.getParcelable("REQUEST_INBOX")) == null) {
            inboxArg = null;
        } else {
            TextView textView2 = (com.prirarix.servicebao.widget.TextView) getCachedView(R.id.tvInboxTitle);
            if (textView2 != null) {
                textView2.setText(inboxArg.getTitle());
            }
            TextView textView3 = (com.prirarix.servicebao.widget.TextView) getCachedView(R.id.tvDateTime);
            if (textView3 != null) {
                // The date string is shown as received, unlike the list rows, which reformat it.
                textView3.setText(inboxArg.getDateTime());
            }
            TextView textView4 = (com.prirarix.servicebao.widget.TextView) getCachedView(R.id.tvContent);
            if (textView4 != null) {
                textView4.setText(inboxArg.getContent());
            }
        }
        this.inbox = inboxArg;
        PostLoginApi postLoginApi = new PostLoginApi();
        GetInboxResponse.Inbox currentInbox = this.inbox;
        if (currentInbox != null) {
            int id = currentInbox.getId();
            ActionRequest actionRequest = new ActionRequest(String.valueOf(id), MessageStatus.READ.getValue());
            // Marks the message read with background loading; the reply comes back to onSuccess
            // under TAG_READ_MESSAGE.
            PostLoginApi.updateInbox(postLoginApi, this, actionRequest, "TAG_READ_MESSAGE", LoadingType.BACKGROUND_LOADING, null, 16);
        }
        AppToolbar appToolbar = (AppToolbar) getCachedView(R.id.toolbar);
        if (appToolbar != null) {
            // The action reads fragment.inbox only when tapped, so it sees the value stored above.
            appToolbar.setRightIconOnClick(new DeleteDialogAction(this));
        }
        AppToolbar appToolbar2 = (AppToolbar) getCachedView(R.id.toolbar);
        if (appToolbar2 != null) {
            appToolbar2.setTitleKey("prirarix_inbox_title");
        }
        EventTracker eventTracker = EventTracker.instance;
        GetInboxResponse.Inbox trackedInbox = this.inbox;
        Map singletonMap = Collections.singletonMap("InboxID", String.valueOf(trackedInbox != null ? Integer.valueOf(trackedInbox.getId()) : null));
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        EventTracker.TrackingField trackingField = EventTracker.TrackingField.ID_BY_USERID;
        // onDestroyView ends a timed event by this same name, so the two strings must stay equal.
        // With no message, the ID is the text null.
        eventTracker.trackEventWithUser("View Inbox Detail Message", singletonMap, SetsKt.setOf(trackingField), true);
        GetInboxResponse.Inbox trackedInbox2 = this.inbox;
        Map singletonMap2 = Collections.singletonMap("InboxID", String.valueOf(trackedInbox2 != null ? Integer.valueOf(trackedInbox2.getId()) : null));
        Intrinsics.checkExpressionValueIsNotNull(singletonMap2, "java.util.Collections.si\u2026(pair.first, pair.second)");
        // Mark Read is recorded on every setup, even when no read request was sent because inbox
        // is null.
        EventTracker.trackEventWithUserDefaults(eventTracker, "Mark Read", singletonMap2, SetsKt.setOf(trackingField), false, 8);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Hands the arguments back with RESULT_CANCELED, so the list removes nothing.
        setFragmentResult(Activity.RESULT_CANCELED, getArguments());
        super.onBackPressedSupport();
        return false;
    }

    @Override
    public void onError(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
        // Only null checks follow; a failed read or delete reply leaves the screen and the list
        // result unchanged.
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
    }

    @Override
    public void onFailure(Throwable th, Object tag, HandledFlag handledFlag) {
        // Same as onError: transport failures of either request are only checked for null
        // parameters.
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the timed event started in setupViews, then drops cached views that point into
        // the destroyed view tree.
        FlurryAgent.endTimedEvent("View Inbox Detail Message");
        clearCachedViews();
    }

    @Override
    public void onSuccess(BaseAPIResponse baseAPIResponse, Object tag, HandledFlag handledFlag) {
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
        // The delete reply is picked out by its tag because this fragment listens for both the
        // read and the delete request.
        if (Intrinsics.areEqual(tag, "TAG_DELETE_MESSAGE")) {
            if (this.inbox != null) {
                // RESULT_OK with the arguments lets the list find the message under REQUEST_INBOX
                // and remove it before this screen is popped.
                setFragmentResult(Activity.RESULT_OK, getArguments());
                pop();
            }
        } else {
            Intrinsics.areEqual(tag, "TAG_READ_MESSAGE");
        }
    }

    /**
     * Returns the view for an ID and stores each findViewById result in the cache. A null result
     * is stored but reads back the same as a miss, so that lookup repeats next time. Before the
     * view exists, or after it is gone, getView is null and this returns null without caching
     * anything.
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
}
