/*
 * Robolectric tests of the inbox list and detail screens for a logged-in customer, reached through
 * splash, login, home and the dashboard's inbox icon. Helpers look up fragments in the home
 * activity's manager, which openInbox must set first, and read rows by adapter position. The tests
 * cover page loading on scroll with unread marks and an end footer, marking a message read and
 * deleting it through UpdateInbox, and retrying a failed page from the footer. The stub server's
 * request counts and last request parameters show what each step sent.
 */
package app.inbox;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dashboard.DashboardFragment;
import app.preference.PreferenceHelper;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp") // the first page does not fit: the next one waits for a scroll
public class InboxTest {
    /**
     * Started anew for each test; its counts and last request parameters are checked after each
     * step.
     */
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private <T extends Fragment> T page(Class<T> type) {
        return AppHarness.find(home.getSupportFragmentManager(), type);
    }

    private boolean shown(Class<? extends Fragment> type) {
        return AppHarness.shown(home.getSupportFragmentManager(), type);
    }

    private InboxFragment inbox() {
        return page(InboxFragment.class);
    }

    private RecyclerView rows() {
        return inbox().getView().findViewById(R.id.rvInbox);
    }

    /** Splash, customer login, home; then the dashboard's inbox icon. */
    private InboxFragment openInbox() throws Exception {
        // Sets home, which every helper below reads.
        home = (HomeActivity) HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        assertTrue(AppHarness.runUntil(() -> shown(DashboardFragment.class), 15000));
        page(DashboardFragment.class).getView().findViewById(R.id.ivInbox).performClick();
        // two first pages reached the server: the dashboard's unread count and the inbox's own
        assertTrue(AppHarness.runUntil(() -> shown(InboxFragment.class) && inbox().inboxes.size() == 10
                && rows().getChildCount() > 2 && server.requestCount("GetInbox") == 2, 15000));
        return inbox();
    }

    private View row(int position) {
        // Returns null for a position whose row is not laid out, such as one scrolled off screen.
        RecyclerView.ViewHolder holder = rows().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    private boolean unread(int position) {
        // A message counts as unread while its indicator is visible.
        return row(position).findViewById(R.id.ivIndicator).getVisibility() == View.VISIBLE;
    }

    private View footer() {
        // The last adapter item is the load-more footer once the list has a footer; returns null
        // while that item is not laid out or holds no end view.
        View last = row(inbox().adapter.getItemCount() - 1);
        return last == null || last.findViewById(R.id.load_more_load_end_view) == null ? null : last;
    }

    @Test
    public void pagesLoadOnScrollWithUnreadMarks() throws Exception {
        openInbox();
        // The first page is requested with index 0.
        assertEquals("0", server.lastRequest("GetInbox").get("PageIndex"));
        assertEquals("Trade executed: Tencent Holdings", title(row(0)));
        assertTrue(unread(0));
        assertTrue(unread(1));
        assertFalse(unread(2));
        assertTrue(unread(3));

        // Scrolling to the last item triggers the next page, which brings the list from 10 to 12
        // messages with page index 1.
        rows().scrollToPosition(inbox().adapter.getItemCount() - 1);
        assertTrue(AppHarness.runUntil(() -> inbox().inboxes.size() == 12, 15000));
        assertEquals("1", server.lastRequest("GetInbox").get("PageIndex"));
        // A second scroll brings the footer into view, which then shows its end state.
        rows().scrollToPosition(inbox().adapter.getItemCount() - 1);
        assertTrue(AppHarness.runUntil(() -> footer() != null
                && footer().findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals("Shareholder meeting request completed", title(row(11)));
        int asked = server.requestCount("GetInbox");
        // The condition is never true, so this waits the full 300 ms to show that no further page
        // is asked for after the end.
        AppHarness.runUntil(() -> false, 300);
        assertEquals(asked, server.requestCount("GetInbox"));
    }

    @Test
    public void openingMarksReadAndDeletingRemoves() throws Exception {
        openInbox();
        // Opening the first row sends UpdateInbox with that message's id and the R action.
        row(0).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(InboxDetailFragment.class), 5000));
        View detail = page(InboxDetailFragment.class).getView();
        assertEquals("Trade executed: Tencent Holdings", ((TextView) detail.findViewById(R.id.tvInboxTitle)).getText().toString());
        assertTrue(AppHarness.runUntil(() -> server.lastRequest("UpdateInbox") != null, 15000));
        assertEquals("101", server.lastRequest("UpdateInbox").get("Id"));
        assertEquals("R", server.lastRequest("UpdateInbox").get("Action"));

        // After going back the list keeps its ten messages and the first one loses its unread
        // mark.
        home.onBackPressed();
        assertTrue(AppHarness.runUntil(() -> page(InboxDetailFragment.class) == null && shown(InboxFragment.class), 5000));
        assertEquals(10, inbox().inboxes.size());
        assertFalse(unread(0));

        row(1).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(InboxDetailFragment.class), 5000));
        // The detail's right icon asks to delete, behind a confirmation dialog.
        page(InboxDetailFragment.class).getView().findViewById(R.id.ivRight).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 5000));
        Dialog dialog = AppHarness.shownDialog();
        assertEquals(PreferenceHelper.getInstance().getLanguageString("prirarix_inbox_delete_title"),
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.findViewById(R.id.pos_button).performClick();
        assertTrue(AppHarness.runUntil(() -> page(InboxDetailFragment.class) == null && shown(InboxFragment.class), 15000));
        assertEquals("D", server.lastRequest("UpdateInbox").get("Action"));
        assertEquals("102", server.lastRequest("UpdateInbox").get("Id"));
        // Deleting the second message leaves nine, and the third moves up to position 1.
        assertEquals(9, inbox().inboxes.size());
        assertTrue(AppHarness.runUntil(() -> "Dividend credited: HSBC Holdings".equals(title(row(1))), 5000));
    }

    @Test
    public void failedNextPageIsRetriedFromTheFooter() throws Exception {
        openInbox();
        // Makes the next GetInbox request fail once.
        server.failNext("GetInbox", 1);
        int asked = server.requestCount("GetInbox");
        rows().scrollToPosition(inbox().adapter.getItemCount() - 1);
        // Exactly one more request is sent, and its failure shows the footer's fail view while the
        // list keeps its ten messages.
        assertTrue(AppHarness.runUntil(() -> server.requestCount("GetInbox") == asked + 1 && footer() != null
                && footer().findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE, 15000));
        assertEquals(10, inbox().inboxes.size());

        // Tapping the failed footer asks for the same page again, index 1, and succeeds.
        footer().performClick();
        assertTrue(AppHarness.runUntil(() -> inbox().inboxes.size() == 12, 15000));
        assertEquals("1", server.lastRequest("GetInbox").get("PageIndex"));
    }
}
