/*
 * Robolectric tests drive the currency-exchange pages against a stub server, with a fresh server
 * for each test and AppHarness.closeAll after it. Each test logs in as a customer, goes from the
 * dashboard through More to the exchange-request item, and lands on a history that the stub seeds
 * with four requests. From there the tests check the statuses, the new-request form, the currency
 * picker, submitting, editing and cancelling, and the error dialogs. Every wait goes through
 * runUntil inside assertTrue, so a step that never finishes within its timeout fails the test
 * instead of hanging.
 */
package app.currency;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.widget.CurrencyExchangeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.dashboard.DashboardFragment;
import app.dashboard.MoreFragment;
import app.ui.bottombar.HomeSteps;
import app.ui.registersuccess.RegisterSuccessFragment;
import app.util.ViewUtils;
import stubserver.StubServer;

import static com.prirarix.servicebao.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The child-count checks count rows that are laid out, so the tall 1400dp screen keeps every
 * history and currency row on screen at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class CurrencyExchangeTest {
    private StubServer server;
    /**
     * Set by tapExchangeRequestItem; page and shown need it, so they work only after that call.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /**
     * Returns null once the fragment is gone, which the picker tests rely on to see that the list
     * has closed.
     */
    private <T extends Fragment> T page(Class<T> type) {
        return AppHarness.find(home.getSupportFragmentManager(), type);
    }

    private boolean shown(Class<? extends Fragment> type) {
        return AppHarness.shown(home.getSupportFragmentManager(), type);
    }

    /** Splash, customer login, home; then the dashboard's "More" and the More screen's exchange-request item. */
    private void tapExchangeRequestItem() throws Exception {
        // The login is answered by the stub server started in setUp.
        home = (HomeActivity) HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        assertTrue(AppHarness.runUntil(() -> shown(DashboardFragment.class), 15000));
        page(DashboardFragment.class).getView().findViewById(R.id.btnMore).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(MoreFragment.class), 5000));
        RecyclerView items = page(MoreFragment.class).getView().findViewById(R.id.viewSectionTransition).findViewById(R.id.rvItems);
        // The More list must have all four items laid out before index 3, the exchange-request
        // item, can be tapped.
        assertTrue(AppHarness.runUntil(() -> items.getChildCount() == 4, 5000));
        items.getChildAt(3).performClick();
    }

    private CurrencyExchangeFragment openHistory() throws Exception {
        tapExchangeRequestItem();
        // The stub seeds four requests, so the history is ready at four rows.
        return waitHistory(4);
    }

    /** The history's "new request" button, up to the request form. */
    private CurrencyExchangeRequestFragment openNewForm() throws Exception {
        openHistory();
        page(CurrencyExchangeFragment.class).getView().findViewById(R.id.btnAddRequest).performClick();
        return waitForm();
    }

    private CurrencyExchangeFragment waitHistory(int rows) {
        // Waits for both the adapter's laid-out rows and the fragment's historyList to reach the
        // count, so the view and the data agree before any row is read.
        assertTrue(AppHarness.runUntil(() -> shown(CurrencyExchangeFragment.class)
                && rows().getChildCount() == rows && page(CurrencyExchangeFragment.class).historyList.size() == rows, 15000));
        return page(CurrencyExchangeFragment.class);
    }

    private RecyclerView rows() {
        return page(CurrencyExchangeFragment.class).getView().findViewById(R.id.rvCurrencyExchange);
    }

    private CurrencyExchangeRequestFragment waitForm() {
        assertTrue(AppHarness.runUntil(() -> shown(CurrencyExchangeRequestFragment.class), 15000));
        return page(CurrencyExchangeRequestFragment.class);
    }

    private static android.widget.EditText amount(CurrencyExchangeView side) {
        return side.findViewById(R.id.etExchangeAmount);
    }

    private static String shownText(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String code(CurrencyExchangeView side) {
        return shownText(side, R.id.tvCurrency);
    }

    /** Submits the form and goes from the success page back to the history. */
    private void submitAndReturn(CurrencyExchangeRequestFragment form, int rows) {
        // From the success page, btnStart returns to the history, which reloads with the given row
        // count.
        form.getView().findViewById(R.id.btnExchange).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(RegisterSuccessFragment.class), 15000));
        page(RegisterSuccessFragment.class).getView().findViewById(R.id.btnStart).performClick();
        waitHistory(rows);
    }

    /** Opens the currency picker of one side. */
    private RecyclerView pick(CurrencyExchangeView side) {
        side.findViewById(R.id.tvCurrency).performClick();
        assertTrue(AppHarness.runUntil(() -> shown(CurrencyListFragment.class), 15000));
        RecyclerView currencies = page(CurrencyListFragment.class).getView().findViewById(R.id.rvCurrency);
        // The picker lists nine currencies. In this list index 0 is HKD, 1 is USD, 2 is CNY and 5
        // is JPY, as the tests below show.
        assertTrue(AppHarness.runUntil(() -> currencies.getChildCount() == 9, 5000));
        return currencies;
    }

    @Test
    public void historyShowsStatusesAndOnlyPendingCanChange() throws Exception {
        openHistory();
        // The seeded rows come in this status order, from row 0 to row 3.
        String[] status = {"prirarix_currency_exchange_pending", "prirarix_currency_exchange_processing",
                "prirarix_currency_exchange_complete", "prirarix_currency_exchange_reject"};
        for (int i = 0; i < 4; i++) {
            View row = rows().getChildAt(i);
            assertEquals(text(status[i]), shownText(row, R.id.tvStatusTag));
            // Only the pending row, row 0, shows edit and delete; processing, complete and
            // rejected rows hide both.
            int visible = i == 0 ? View.VISIBLE : View.GONE;
            assertEquals(visible, row.findViewById(R.id.edit_view).getVisibility());
            assertEquals(visible, row.findViewById(R.id.delete_view).getVisibility());
        }
        View pending = rows().getChildAt(0);
        assertEquals("HKD", shownText(pending, R.id.tvFrom));
        assertEquals("USD", shownText(pending, R.id.tvTo));
        // Amounts show grouped with two decimals, so 20000 reads "20,000.00".
        assertEquals("20,000.00", shownText(pending, R.id.tvAmount));
        View bought = rows().getChildAt(1);
        assertEquals("CNY", shownText(bought, R.id.tvFrom));
        assertEquals("5,000.00", shownText(bought, R.id.tvAmount));
    }

    @Test
    public void newRequestIsSentAndShownInHistory() throws Exception {
        CurrencyExchangeRequestFragment form = openNewForm();
        assertEquals("HKD", code(form.getViewExchangeFrom()));
        assertEquals("USD", code(form.getViewExchangeTo()));

        RecyclerView currencies = pick(form.getViewExchangeTo());
        // The enabled selector marks the side's current currency, here USD at index 1.
        assertTrue(currencies.getChildAt(1).findViewById(R.id.ivSelector).isEnabled());
        currencies.getChildAt(2).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyListFragment.class) == null && shown(CurrencyExchangeRequestFragment.class), 5000));
        assertEquals("CNY", code(form.getViewExchangeTo()));

        // Typing an amount on one side clears the other, so only one side ever holds an amount.
        amount(form.getViewExchangeFrom()).setText("1000");
        amount(form.getViewExchangeTo()).setText("500");
        assertEquals("", amount(form.getViewExchangeFrom()).getText().toString());
        amount(form.getViewExchangeFrom()).setText("1000");
        assertEquals("", amount(form.getViewExchangeTo()).getText().toString());

        submitAndReturn(form, 5);
        // lastRequest gives the fields of the most recent call to that service.
        Map<String, String> sent = server.lastRequest("RequestCurrencyExchange");
        assertEquals("HKD", sent.get("SellCurrency"));
        // The amount goes out as typed, "1000", while the history formats it as "1,000.00".
        assertEquals("1000", sent.get("SellAmount"));
        assertEquals("CNY", sent.get("BuyCurrency"));
        // The new request becomes row 0 with status pending.
        View newest = rows().getChildAt(0);
        assertEquals(text("prirarix_currency_exchange_pending"), shownText(newest, R.id.tvStatusTag));
        assertEquals("CNY", shownText(newest, R.id.tvTo));
        assertEquals("1,000.00", shownText(newest, R.id.tvAmount));
    }

    @Test
    public void editedAndCancelledRequestsShowInHistory() throws Exception {
        openHistory();
        // Row 0 is the seeded pending request; the stub gives it Id 201.
        rows().getChildAt(0).findViewById(R.id.edit_view).performClick();
        CurrencyExchangeRequestFragment form = waitForm();
        assertEquals("HKD", code(form.getViewExchangeFrom()));
        assertEquals("USD", code(form.getViewExchangeTo()));
        amount(form.getViewExchangeFrom()).setText("25000");
        // An edit keeps the row count at four, where a new request would add a fifth row.
        submitAndReturn(form, 4);
        assertEquals("201", server.lastRequest("EditCurrencyExchange").get("Id"));
        // the history keeps its four rows; the edited one shows its new amount once reloaded
        assertTrue(AppHarness.runUntil(() -> rows().getChildCount() == 4 && "25,000.00".equals(shownText(rows().getChildAt(0), R.id.tvAmount)), 15000));

        // Delete first asks for confirmation; pos_button confirms, and the cancelled row then
        // leaves the list.
        rows().getChildAt(0).findViewById(R.id.delete_view).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 5000));
        Dialog dialog = AppHarness.shownDialog();
        assertEquals(text("prirarix_currency_exchange_delete_title"), shownText(dialog.getWindow().getDecorView(), R.id.message_text));
        dialog.findViewById(R.id.pos_button).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyExchangeFragment.class).historyList.size() == 3 && rows().getChildCount() == 3, 15000));
        assertEquals("201", server.lastRequest("CancelCurrencyExchange").get("Id"));
        // With the pending row gone, the processing request moves up to row 0.
        assertEquals(text("prirarix_currency_exchange_processing"),
                shownText(rows().getChildAt(0), R.id.tvStatusTag));
    }

    @Test
    public void pickerPreselectsSwapsAndIntegerCurrencyDropsDecimals() throws Exception {
        CurrencyExchangeRequestFragment form = openNewForm();
        amount(form.getViewExchangeFrom()).setText("1234.56");
        pick(form.getViewExchangeTo());
        // ivLeft closes the picker and leaves the To side on USD.
        page(CurrencyListFragment.class).getView().findViewById(R.id.ivLeft).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyListFragment.class) == null, 5000));
        assertEquals("USD", code(form.getViewExchangeTo()));

        RecyclerView currencies = pick(form.getViewExchangeFrom());
        // On the From side HKD is marked, and USD, which the To side already holds, is not.
        assertTrue(currencies.getChildAt(0).findViewById(R.id.ivSelector).isEnabled());
        assertFalse(currencies.getChildAt(1).findViewById(R.id.ivSelector).isEnabled());
        // Picking the other side's currency swaps the two sides: From becomes USD and To becomes
        // HKD.
        currencies.getChildAt(1).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyListFragment.class) == null, 5000));
        assertEquals("USD", code(form.getViewExchangeFrom()));
        assertEquals("HKD", code(form.getViewExchangeTo()));

        // The swap icon exchanges the two currencies back.
        form.getView().findViewById(R.id.ivExchangeIcon).performClick();
        assertEquals("HKD", code(form.getViewExchangeFrom()));
        assertEquals("USD", code(form.getViewExchangeTo()));

        // Index 5 is JPY, an integer currency.
        pick(form.getViewExchangeFrom()).getChildAt(5).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyListFragment.class) == null, 5000));
        assertEquals("JPY", code(form.getViewExchangeFrom()));
        // The decimals are cut, not rounded: 1234.56 becomes "1234" and not "1235". The field also
        // switches to signed-integer input.
        assertEquals("1234", amount(form.getViewExchangeFrom()).getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, amount(form.getViewExchangeFrom()).getInputType());
    }

    @Test
    public void signAloneStaysWhenIntegerCurrencyIsPicked() throws Exception {
        CurrencyExchangeRequestFragment form = openNewForm();
        // A lone "-" has no digits to trim and stays as typed after JPY is picked.
        amount(form.getViewExchangeFrom()).setText("-");
        pick(form.getViewExchangeFrom()).getChildAt(5).performClick();
        assertTrue(AppHarness.runUntil(() -> page(CurrencyListFragment.class) == null, 5000));
        assertEquals("JPY", code(form.getViewExchangeFrom()));
        assertEquals("-", amount(form.getViewExchangeFrom()).getText().toString());
    }

    @Test
    public void buySideRequestIsListedReversedAndEditedOnItsSide() throws Exception {
        CurrencyExchangeRequestFragment form = openNewForm();
        // Only the buy amount is given, so SellAmount goes out empty.
        amount(form.getViewExchangeTo()).setText("5000");
        submitAndReturn(form, 5);
        assertEquals("", server.lastRequest("RequestCurrencyExchange").get("SellAmount"));
        View newest = rows().getChildAt(0);
        // A buy-side request is listed reversed, with USD under From and HKD under To, and shows
        // the buy amount.
        assertEquals("USD", shownText(newest, R.id.tvFrom));
        assertEquals("HKD", shownText(newest, R.id.tvTo));
        assertEquals("5,000.00", shownText(newest, R.id.tvAmount));

        newest.findViewById(R.id.edit_view).performClick();
        CurrencyExchangeRequestFragment edit = waitForm();
        assertEquals("", amount(edit.getViewExchangeFrom()).getText().toString());
        // When edited, the amount returns to the To side as a double's text, "5000.0", and the
        // From side stays empty.
        assertEquals("5000.0", amount(edit.getViewExchangeTo()).getText().toString());
    }

    @Test
    public void refusedRequestShowsServerMessageAndStaysOnForm() throws Exception {
        CurrencyExchangeRequestFragment form = openNewForm();
        // The form is submitted with no amount; the stub refuses it with code R0001.
        form.getView().findViewById(R.id.btnExchange).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        // The dialog text is whatever ViewUtils maps R0001 to, so the test does not depend on the
        // wording.
        assertEquals(ViewUtils.INSTANCE.getErrorMessage("R0001"),
                shownText(AppHarness.shownDialog().getWindow().getDecorView(), R.id.message_text));
        assertNull(page(RegisterSuccessFragment.class));
        assertTrue(shown(CurrencyExchangeRequestFragment.class));
    }

    @Test
    public void failedHistoryLoadOffersRetry() throws Exception {
        // Only the first history call fails, so the retry succeeds.
        server.failNext("GetCurrencyExchangeHistory", 1);
        tapExchangeRequestItem();
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 15000));
        // After the failure the history list is empty, not partly filled.
        assertEquals(0, page(CurrencyExchangeFragment.class).historyList.size());
        AppHarness.shownDialog().findViewById(R.id.button_retry).performClick();
        waitHistory(4);
        // Two calls in all: the failed one and the retry.
        assertEquals(2, server.requestCount("GetCurrencyExchangeHistory"));
    }
}
