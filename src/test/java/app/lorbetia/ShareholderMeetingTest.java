/*
 * Drives the shareholder meeting screens through the real UI under Robolectric, against a stub
 * server started before each test and closed after it. A customer logs in, opens the meeting
 * history from the dashboard's "More" page and may go on to the new-request form. Tests then check
 * the shown views, how many calls of each kind the server received and the fields of its last
 * request. `tapMeetingItem` must run first in each test because it sets `home`, which every page
 * lookup reads. The form helpers find a question's option views by question id and position.
 */
package app.lorbetia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.widget.form.FormQuestionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.dashboard.DashboardFragment;
import app.dashboard.MoreFragment;
import app.locale.LanguageManager;
import app.preference.PreferenceHelper;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shareholder meeting requests as a customer reaches them: splash, login, home, More, the history and its form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ShareholderMeetingTest {
    /**
     * Kept so a test can make a call fail, count the calls of a kind and read the fields of the
     * last one.
     */
    private StubServer server;
    /**
     * Only `tapMeetingItem` sets this, so `page`, `shown` and every helper built on them need that
     * call first.
     */
    private HomeActivity home;
    /**
     * The default locale as it was before the test; `tearDown` puts it back so a test that
     * switches language does not change later tests.
     */
    private Locale startLocale;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // Captured before any test code runs, so it is the untouched default.
        startLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
        // Restored after the harness has closed the app.
        Locale.setDefault(startLocale);
    }

    // ---- getting there ----

    private <T extends Fragment> T page(Class<T> type) {
        // Tests expect null when no fragment of the class is present: see the success-page check
        // in the refused-request test.
        return AppHarness.find(home.getSupportFragmentManager(), type);
    }

    private boolean shown(Class<? extends Fragment> type) {
        return AppHarness.shown(home.getSupportFragmentManager(), type);
    }

    /** Splash, customer login, home; the dashboard's "More", then the shareholder meeting item. */
    private MeetingHistoryFragment tapMeetingItem(String account, String password) throws Exception {
        home = (HomeActivity) HomeSteps.homeAsCustomer(account, password);
        // `runUntil` reports whether the condition came true within the limit, so asserting on it
        // turns a slow or missing page into a clear failure rather than a null view later.
        assertTrue(AppHarness.runUntil(() -> shown(DashboardFragment.class), 15000));
        page(DashboardFragment.class).getView().findViewById(R.id.btnMore).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(MoreFragment.class), 5000));
        RecyclerView items = page(MoreFragment.class).getView().findViewById(R.id.viewSectionOperation).findViewById(R.id.rvItems);
        // The operations section must first lay out exactly two rows. The second row, at index 1,
        // is then the meeting item.
        assertTrue(AppHarness.runUntil(() -> items.getChildCount() == 2, 5000));
        items.getChildAt(1).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(MeetingHistoryFragment.class), 15000));
        return page(MeetingHistoryFragment.class);
    }

    private RecyclerView rows() {
        // Looked up on each call rather than kept, so it follows whichever history page is shown,
        // including the one reached from the success page.
        return page(MeetingHistoryFragment.class).getView().findViewById(R.id.rvLorbeTiaHistory);
    }

    private void waitHistory(int count) {
        // Waits for three things together: the page is shown, its list holds `count` meetings and
        // the RecyclerView has laid out `count` rows. Only then can tests safely call `getChildAt`
        // on the rows.
        assertTrue(AppHarness.runUntil(() -> shown(MeetingHistoryFragment.class)
                && page(MeetingHistoryFragment.class).meetings.size() == count && rows().getChildCount() == count, 15000));
    }

    /** The customer with three requests, up to the new-request form. */
    private View openForm() throws Exception {
        tapMeetingItem("80012345", "Passw0rd1");
        waitHistory(3);
        page(MeetingHistoryFragment.class).getView().findViewById(R.id.btnAddRequest).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(LorbeTiaFragment.class), 15000));
        return form();
    }

    private View form() {
        return page(LorbeTiaFragment.class).getView();
    }

    // ---- the form ----

    private static String shownText(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View option(int question, int index) {
        // Positions follow `getOptionViews` order, so index 0 is the question's first option.
        return ((FormQuestionView) form().findViewById(question)).getOptionViews().get(index);
    }

    private void tick(int question, int index) {
        option(question, index).performClick();
    }

    private boolean ticked(int question, int index) {
        // A ticked option is marked by its tick icon being enabled, not by a checked state.
        return option(question, index).findViewById(R.id.ivOptionTick).isEnabled();
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static void type(View parent, int field, String text) {
        ((EditText) parent.findViewById(field)).setText(text);
    }

    /** The question's error line, or null while it is hidden. */
    private String error(int question) {
        View errorView = form().findViewById(question).findViewById(R.id.errorView);
        // Any visibility other than VISIBLE counts as no error, so a GONE or INVISIBLE line both
        // give null.
        return visible(errorView) ? ((TextView) errorView).getText().toString() : null;
    }

    /** Types into the stock search, then taps the listed stock at a position. */
    private void searchAndPick(String query, int position) {
        EditText search = form().findViewById(R.id.etSearch);
        // Focus comes first, as a user's tap would give it; the stock search test shows focus and
        // a visible list together.
        search.requestFocus();
        search.setText(query);
        RecyclerView stocks = form().findViewById(R.id.rvStocks);
        // Waits until more rows exist than `position`, so `getChildAt(position)` cannot return
        // null.
        assertTrue(AppHarness.runUntil(() -> stocks.getChildCount() > position, 5000));
        stocks.getChildAt(position).performClick();
    }

    /** Taps the date option and sets a day some days ahead in its picker; returns it as yyyy-MM-dd. */
    private String pickDate(int daysAhead) {
        option(R.id.viewMeetingDate, 0).performClick();
        // The picker opened by the tap is the latest dialog; the cast fails if some other dialog
        // appeared.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // `add` carries over into the next month and year, so ten days after 25 January gives 4
        // February.
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // `Calendar.MONTH` is zero-based, and so is the picker's month, so the value passes
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.runUntil(() -> true, 0); // the dialog's button message runs on the looper
        // English locale keeps the digits ASCII even while a test has switched the app language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    /** Opens an AppPickerView's list and picks an entry. */
    private static void pick(View pickerView, int index) {
        pickerView.findViewById(R.id.rlRoot).performClick();
        // The picker's list is an AlertDialog, and Robolectric's shadow taps the row at `index`.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    private void submit() {
        form().findViewById(R.id.btnSubmit).performClick();
        // Gives the looper one pass, so the validation results are on screen for the next
        // assertion. Replies from the server still need a real wait, as at the success-page
        // checks.
        AppHarness.runUntil(() -> true, 0);
    }

    // ---- job 1: the history ----

    @Test
    public void historyListsRequestsNewestFirstWithTheirStatus() throws Exception {
        tapMeetingItem("80012345", "Passw0rd1");
        waitHistory(3);
        // The stub's three requests for this customer, in display order. The row at index 0 is the
        // newest.
        String[] stocks = {"00005 HSBC Holdings", "01299 AIA Group", "00017 New World Development"};
        String[] statuses = {"prirarix_general_meeting_history_status_pending",
                "prirarix_general_meeting_history_status_complete", "prirarix_general_meeting_history_status_rejected"};
        for (int i = 0; i < 3; i++) {
            View row = rows().getChildAt(i);
            assertEquals(stocks[i], shownText(row, R.id.tvStockName));
            assertEquals(text(statuses[i]), shownText(row, R.id.tvStatusTag));
            // Each status tag has the first row's width, whatever the length of its text.
            assertEquals(rows().getChildAt(0).findViewById(R.id.tvStatusTag).getWidth(), row.findViewById(R.id.tvStatusTag).getWidth());
        }
        Calendar meeting = Calendar.getInstance();
        // The newest request's meeting is 20 days from today, shown as that date plus ",10:00".
        meeting.add(Calendar.DAY_OF_MONTH, 20);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(meeting.getTime()) + ",10:00",
                shownText(rows().getChildAt(0), R.id.tvMeetingInquiryDate));
        // Only the time part of the apply time is fixed, so only its suffix is compared.
        assertTrue(shownText(rows().getChildAt(0), R.id.tvApplyTime).endsWith(",14:30"));
    }

    @Test
    public void failedHistoryLoadOffersRetryAndEmptyHistoryShowsPlaceholder() throws Exception {
        // Only the next `GetShareHolderMeeting` call fails, so the retry below reaches the real
        // reply.
        server.failNext("GetShareHolderMeeting", 1);
        MeetingHistoryFragment history = tapMeetingItem("80020001", "Secret123");
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        // While the load has failed, the empty-history placeholder must not appear, so a failure
        // and an empty history look different.
        assertFalse(AppHarness.texts(history.getView()).contains(text("prirarix_general_meeting_history_placeholder")));
        AppHarness.shownDialog().findViewById(R.id.button_retry).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(history.getView())
                .contains(text("prirarix_general_meeting_history_placeholder")), 15000));
        // Two calls: the failed one and the retry.
        assertEquals(2, server.requestCount("GetShareHolderMeeting"));
        // This second customer has no requests, hence the placeholder.
        assertEquals(0, history.meetings.size());
    }

    // ---- job 2: a new request ----

    @Test
    public void newRequestIsSentAndShownInHistory() throws Exception {
        View form = openForm();
        searchAndPick("hsbc", 0);
        // A picked stock fills the field as "code - name".
        assertEquals("00005 - HSBC Holdings", shownText(form, R.id.etSearch));
        tick(R.id.viewMeetingType, 0); // AGM
        String day = pickDate(10);
        tick(R.id.viewMeetingRight, 1); // part of the shares
        type(option(R.id.viewMeetingRight, 1), R.id.etContent, "300");
        tick(R.id.viewMeetingAttendance, 1); // an authorised person
        View person = option(R.id.viewMeetingAttendance, 1);
        type(person, R.id.etName, "Lee Ka Ho");
        // The entry at index 1 is sent as gender "F", as checked below.
        pick(person.findViewById(R.id.genderPicker), 1);
        type(person, R.id.etAddress, "1 Queen's Road");
        tick(R.id.viewMeetingProxyVoting, 2); // some resolutions
        type(option(R.id.viewMeetingProxyVoting, 2), R.id.etPartialAgreeResolutionCode, "1,2");
        type(option(R.id.viewMeetingProxyVoting, 2), R.id.etPartialDisagreeResolutionCode, "3");

        submit();
        assertTrue(AppHarness.runUntil(() -> shown(RegisterSuccessFragment.class), 15000));
        Map<String, String> sent = server.lastRequest("AttendShareHolderMeeting");
        assertEquals("00005", sent.get("StockCode"));
        assertEquals("HSBC Holdings", sent.get("StockName"));
        // The customer name comes from the logged-in account; the form has no field for it.
        assertEquals("Chan Tai Man", sent.get("CusName"));
        assertEquals("AGM", sent.get("MeetingType"));
        // The date is sent with a time part after "T", so only the day is compared.
        assertTrue(sent.get("MeetingDate").startsWith(day + "T"));
        // Each option sends a short code: share option 1 gives "P", attendance option 1 gives "A",
        // and voting option 2 gives "P" with `IsAllResolution` "false".
        assertEquals("P", sent.get("Rights"));
        assertEquals("300", sent.get("NumberOfShares"));
        assertEquals("A", sent.get("AttendanceChoice"));
        assertEquals("Lee Ka Ho", sent.get("AuthorizerName"));
        assertEquals("F", sent.get("AuthorizerGender"));
        assertEquals("1 Queen's Road", sent.get("AuthorizerAddress"));
        assertEquals("P", sent.get("VoteResult"));
        assertEquals("false", sent.get("IsAllResolution"));
        assertEquals("1,2", sent.get("ResolutionNumber"));
        assertEquals("3", sent.get("NonResolutionNumber"));

        View success = page(RegisterSuccessFragment.class).getView();
        assertTrue(AppHarness.texts(success).contains(text("prirarix_general_meeting_thank_you_title")));
        success.findViewById(R.id.btnStart).performClick();
        // Start leads back to the history, which now holds four requests. The new one comes first
        // and is pending.
        waitHistory(4);
        View newest = rows().getChildAt(0);
        assertEquals("00005 HSBC Holdings", shownText(newest, R.id.tvStockName));
        assertEquals(text("prirarix_general_meeting_history_status_pending"), shownText(newest, R.id.tvStatusTag));
        assertTrue(shownText(newest, R.id.tvMeetingInquiryDate).startsWith(day + ","));
    }

    @Test
    public void stockSearchFiltersTheCachedListOfTheAppLanguage() throws Exception {
        // Stops the app from following the system language, so the locale set below is the one the
        // form uses.
        PreferenceHelper.getInstance().editor.putBoolean("USE_SYSTEM_LANGUAGE", false).commit();
        LanguageManager.getInstance().setLocale(LanguageManager.AppLocale.TRADITIONAL_CHINESE); // chosen on an earlier run
        View form = openForm();
        // The hint in Traditional Chinese shows the language switch reached the form.
        assertEquals("搜尋股票代號或名稱", ((EditText) form.findViewById(R.id.etSearch)).getHint().toString());
        EditText search = form.findViewById(R.id.etSearch);
        RecyclerView stocks = form.findViewById(R.id.rvStocks);
        form.findViewById(R.id.ivClear).performClick(); // the search icon opens the search
        assertTrue(search.hasFocus());
        assertTrue(visible(stocks));

        search.setText("0000");
        // "0000" matches four cached codes, and 00005 is the fourth row, at index 3. Rows show the
        // name in the app language.
        assertTrue(AppHarness.runUntil(() -> stocks.getChildCount() == 4, 5000));
        assertEquals("00005 - 滙豐控股", AppHarness.texts(stocks.getChildAt(3)).get(0));
        // Searching by the Chinese name leaves one row.
        search.setText("滙豐");
        assertTrue(AppHarness.runUntil(() -> stocks.getChildCount() == 1, 5000));
        stocks.getChildAt(0).performClick();
        assertEquals("00005 - 滙豐控股", search.getText().toString());
        // Picking a stock fills the field and hides the list.
        assertFalse(visible(stocks));

        form.findViewById(R.id.ivClear).performClick(); // now the clear icon
        assertEquals("", search.getText().toString());
    }

    @Test
    public void missingAnswersShowTheirMessagesAndNothingIsSent() throws Exception {
        View form = openForm();
        submit();
        // The stock error is read straight from its own view, not through `error()`, which reads a
        // question's error line.
        assertEquals(text("prirarix_general_meeting_error_search_hint"), shownText(form, R.id.tvStockError));
        assertEquals(text("prirarix_general_meeting_error_type_empty"), error(R.id.viewMeetingType));
        assertEquals(text("prirarix_general_meeting_error_date_empty"), error(R.id.viewMeetingDate));
        assertEquals(text("prirarix_general_meeting_error_holding"), error(R.id.viewMeetingRight));
        assertEquals(text("prirarix_general_meeting_error_attendee"), error(R.id.viewMeetingAttendance));
        assertEquals(text("prirarix_general_meeting_error_proxy_voting"), error(R.id.viewMeetingProxyVoting));
        // Besides the per-question lines, a dialog shows the general error title.
        assertEquals(text("prirarix_register_error_dialog_title"),
                shownText(AppHarness.shownDialog().getWindow().getDecorView(), R.id.message_text));
        // Failed checks stop the request before any call is made.
        assertEquals(0, server.requestCount("AttendShareHolderMeeting"));
    }

    @Test
    public void wrongAnswersShowTheirMessagesUntilCorrected() throws Exception {
        View form = openForm();
        EditText search = form.findViewById(R.id.etSearch);
        search.setText("hsbc"); // typed, not picked
        tick(R.id.viewMeetingType, 4); // "Other", left empty
        pickDate(3);
        tick(R.id.viewMeetingRight, 1); // part of the shares, no count
        tick(R.id.viewMeetingAttendance, 1);
        type(option(R.id.viewMeetingAttendance, 1), R.id.etName, "陳大文");
        submit();
        // A typed but unpicked stock is still flagged at this point.
        assertTrue(visible(form.findViewById(R.id.tvStockError)));
        assertEquals(text("prirarix_general_meeting_error_indicate_type"), error(R.id.viewMeetingType));
        // A date was picked, so the date question shows no error.
        assertNull(error(R.id.viewMeetingDate));
        assertEquals(text("prirarix_general_meeting_error_share_holding_empty"), error(R.id.viewMeetingRight));
        // The authorised person's name in Chinese is refused; English is required.
        assertEquals(text("prirarix_general_meeting_error_input_in_eng"), error(R.id.viewMeetingAttendance));
        assertNull(error(R.id.viewMeetingProxyVoting)); // optional while an authorised person attends

        type(option(R.id.viewMeetingAttendance, 1), R.id.etName, "Chan Siu Ming");
        submit();
        // With an English name, the next missing item, the gender, is reported instead.
        assertEquals(text("prirarix_general_meeting_error_gender_empty"), error(R.id.viewMeetingAttendance));

        // Moving attendance to option 2 clears that question's error and makes voting instructions
        // required.
        tick(R.id.viewMeetingAttendance, 2); // the chairman as proxy: voting instructions needed
        tick(R.id.viewMeetingProxyVoting, 2); // some resolutions, no numbers
        submit();
        assertNull(error(R.id.viewMeetingAttendance));
        assertEquals(text("prirarix_general_meeting_error_resolution_number_empty"), error(R.id.viewMeetingProxyVoting));
        // Three refused submits have made no call to the server.
        assertEquals(0, server.requestCount("AttendShareHolderMeeting"));

        // Text typed as "code - name" is accepted without picking and is sent split into code and
        // name.
        search.setText("00700 - Tencent"); // typed as "code - name"
        type(option(R.id.viewMeetingType, 4), R.id.etContent, "Bondholders");
        type(option(R.id.viewMeetingRight, 1), R.id.etContent, "1000");
        type(option(R.id.viewMeetingProxyVoting, 2), R.id.etPartialDisagreeResolutionCode, "4");
        submit();
        assertTrue(AppHarness.runUntil(() -> shown(RegisterSuccessFragment.class), 15000));
        Map<String, String> sent = server.lastRequest("AttendShareHolderMeeting");
        assertEquals("00700", sent.get("StockCode"));
        assertEquals("Tencent", sent.get("StockName"));
        assertEquals("OTHER", sent.get("MeetingType"));
        assertEquals("Bondholders", sent.get("MeetingDetail"));
        // Attendance option 2 is sent as "N", and no authorised-person fields are sent.
        assertEquals("N", sent.get("AttendanceChoice"));
        assertNull(sent.get("AuthorizerName"));
        // Filling only the disagree numbers satisfies the partial-voting option.
        assertEquals("4", sent.get("NonResolutionNumber"));
    }

    @Test
    public void refusedRequestShowsServerMessageAndStaysOnForm() throws Exception {
        View form = openForm();
        searchAndPick("00005", 0);
        tick(R.id.viewMeetingType, 1);
        pickDate(5);
        tick(R.id.viewMeetingRight, 1);
        type(option(R.id.viewMeetingRight, 1), R.id.etContent, "0"); // no shares: the server refuses
        tick(R.id.viewMeetingAttendance, 0);
        submit();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        // The dialog shows the app's message for the code the server returned.
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0001"),
                shownText(AppHarness.shownDialog().getWindow().getDecorView(), R.id.message_text));
        // The request was sent once, and the app stayed on the form instead of opening the success
        // page.
        assertEquals(1, server.requestCount("AttendShareHolderMeeting"));
        assertNull(page(RegisterSuccessFragment.class));
        assertTrue(shown(LorbeTiaFragment.class));
    }

    // ---- job 3: the option rules ----

    @Test
    public void tickingAnOptionUnticksItsSiblingsAndFoldsTheirContent() throws Exception {
        openForm();
        int right = R.id.viewMeetingRight;
        // The share-count area of option 1, folded whenever that option is not ticked.
        View shares = option(right, 1).findViewById(R.id.viewExpandableLayout);
        tick(right, 1);
        assertTrue(ticked(right, 1));
        assertTrue(visible(shares));
        // The holding question allows one choice at a time: ticking option 0 unticks option 1 and
        // folds its area.
        tick(right, 0);
        assertTrue(ticked(right, 0));
        assertFalse(ticked(right, 1));
        assertFalse(visible(shares));
        tick(right, 0); // a second tap unticks
        assertFalse(ticked(right, 0));

        int attendance = R.id.viewMeetingAttendance;
        View person = option(attendance, 1).findViewById(R.id.viewExpandableLayout);
        tick(attendance, 1);
        assertTrue(visible(person));
        // While an authorised person attends, the voting question's title marks it optional.
        // Choosing the chairman below makes it required.
        assertEquals(text("prirarix_general_meeting_proxy_voting_optional"),
                shownText(form().findViewById(R.id.viewMeetingProxyVoting), R.id.tvQuestionTitle));
        tick(attendance, 2);
        assertFalse(ticked(attendance, 1));
        assertFalse(visible(person));
        assertEquals(text("prirarix_general_meeting_proxy_voting"),
                shownText(form().findViewById(R.id.viewMeetingProxyVoting), R.id.tvQuestionTitle));

        int voting = R.id.viewMeetingProxyVoting;
        View codes = option(voting, 2).findViewById(R.id.viewExpandableLayout);
        tick(voting, 2);
        assertTrue(visible(codes));
        // Voting also allows a single choice, and the partial option's codes fold when it is
        // unticked.
        tick(voting, 0);
        assertFalse(ticked(voting, 2));
        assertFalse(visible(codes));
        tick(voting, 1);
        assertFalse(ticked(voting, 0));
        assertTrue(ticked(voting, 1));

        int type = R.id.viewMeetingType; // several types may be chosen
        tick(type, 0);
        tick(type, 2);
        assertTrue(ticked(type, 0) && ticked(type, 2));
    }

    @Test
    public void resolutionPickerShowsCodeFieldAndAddressHintFollowsAddress() throws Exception {
        openForm();
        View agree = option(R.id.viewMeetingProxyVoting, 0);
        View code = agree.findViewById(R.id.etResolutionCode);
        // The resolution picker starts at "all resolutions", with the code field hidden.
        assertEquals(text("prirarix_general_meeting_proxy_voting_all_resolution"), shownText(agree, R.id.tvPickerValue));
        assertFalse(visible(code));
        pick(agree.findViewById(R.id.resolutionPicker), 1);
        // Entry 1 means some resolutions and shows the code field; entry 0 hides it again.
        assertEquals(text("prirarix_general_meeting_proxy_voting_partial_resolution"), shownText(agree, R.id.tvPickerValue));
        assertTrue(visible(code));
        pick(agree.findViewById(R.id.resolutionPicker), 0);
        assertFalse(visible(code));

        View person = option(R.id.viewMeetingAttendance, 1);
        tick(R.id.viewMeetingAttendance, 1);
        View hint = person.findViewById(R.id.tvAddressHint);
        // The address hint is visible only while the address field is empty.
        assertTrue(visible(hint));
        type(person, R.id.etAddress, "2 Garden Road");
        assertFalse(visible(hint));
        type(person, R.id.etAddress, "");
        assertTrue(visible(hint));
    }
}
