/*
 * Runs when the user confirms deletion in the dialog built by
 * InboxDetailFragment.DeleteDialogAction. It records a "Mark Delete" analytics event with the
 * message ID. It then sends a delete-status update for the fragment's current message through
 * PostLoginApi, with that fragment registered as the listener for the reply. Holding the dialog
 * action is how it reaches the fragment and its inbox field.
 */
package app.inbox;

import app.analytics.EventTracker;
import app.network.servicebao.PostLoginApi;
import a.a.a.w.request.ActionRequest;
import app.form.mode.LoadingType;

import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.service.PostLoginService;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteConfirmAction extends Lambda<Unit> implements Function0<Unit> {
    public final InboxDetailFragment.DeleteDialogAction dialogAction;

    public DeleteConfirmAction(InboxDetailFragment.DeleteDialogAction dialogAction) {
        super(0);
        this.dialogAction = dialogAction;
    }

    @Override
    public Unit invoke() {
        EventTracker eventTracker = EventTracker.instance;
        GetInboxResponse.Inbox trackedInbox = dialogAction.fragment.inbox;
        // The ID is turned into text even when inbox is null, and String.valueOf then gives the
        // word null instead of skipping the event.
        Map singletonMap = Collections.singletonMap("InboxID", String.valueOf(trackedInbox != null ? Integer.valueOf(trackedInbox.getId()) : null));
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        EventTracker.trackEventWithUserDefaults(eventTracker, "Mark Delete", singletonMap, SetsKt.setOf(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        InboxDetailFragment fragment = dialogAction.fragment;
        Objects.requireNonNull(fragment);
        PostLoginApi postLoginApi = new PostLoginApi();
        GetInboxResponse.Inbox inbox = fragment.inbox;
        // With no message stored, no request is sent, but the analytics event above has already
        // been recorded.
        if (inbox != null) {
            int id = inbox.getId();
            // The request carries the message ID and the "D" status; the reply comes back to the
            // fragment under TAG_DELETE_MESSAGE.
            ActionRequest actionRequest = new ActionRequest(String.valueOf(id), MessageStatus.DELETE.getValue());
            PostLoginApi.updateInbox(postLoginApi, fragment, actionRequest, "TAG_DELETE_MESSAGE", LoadingType.MASK_LOADING, null, 16);
        }
        return Unit.INSTANCE;
    }
}
