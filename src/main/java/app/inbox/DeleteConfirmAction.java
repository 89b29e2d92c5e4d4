package app.inbox;

import app.analytics.EventTracker;
import app.network.servicebao.PostLoginApi;
import app.mobile.core.network.request.RequestTag;
import app.form.mode.LoadingType;

import com.prirarix.servicebao.network.response.GetInboxResponse;
import com.prirarix.servicebao.network.service.PostLoginService;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import r.i;
import r.k.c.g;
import r.k.c.h;

/**
 * Runs when the user confirms deletion: logs the event, then asks the server to mark the message
 * deleted.
 */
public final class DeleteConfirmAction extends h implements r.k.b.a_2 {
    public final InboxDetailFragment.DeleteDialogAction dialogAction;

    public DeleteConfirmAction(InboxDetailFragment.DeleteDialogAction dialogAction) {
        super(0);
        this.dialogAction = dialogAction;
    }

    @Override
    public Object a() {
        EventTracker eventTracker = EventTracker.instance;
        GetInboxResponse.Inbox trackedInbox = dialogAction.fragment.inbox;
        // A missing inbox is tracked with the ID "null" rather than skipping the event.
        Map singletonMap = Collections.singletonMap("InboxID", String.valueOf(trackedInbox != null ? Integer.valueOf(trackedInbox.getId()) : null));
        g.b(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        EventTracker.trackEventWithUser$default(eventTracker, "Mark Delete", singletonMap, r.j.d.e(EventTracker.TrackingField.ID_BY_USERID), false, 8);
        InboxDetailFragment fragment = dialogAction.fragment;
        Objects.requireNonNull(fragment);
        PostLoginApi postLoginApi = new PostLoginApi();
        GetInboxResponse.Inbox inbox = fragment.inbox;
        // Without a loaded inbox no delete request is sent, though the event has already been
        // tracked.
        if (inbox != null) {
            int id = inbox.getId();
            // The tag carries the message ID and the "D" status; the reply comes back to the
            // fragment under TAG_DELETE_MESSAGE.
            RequestTag requestTag = new RequestTag(String.valueOf(id), MessageStatus.DELETE.getValue());
            int apiVersion = PostLoginService.API_VERSION;
            PostLoginApi.updateInbox$default(postLoginApi, fragment, requestTag, "TAG_DELETE_MESSAGE", LoadingType.MASK_LOADING, null, 16);
        }
        return i.a;
    }
}
