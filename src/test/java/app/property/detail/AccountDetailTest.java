/*
 * Drives the account detail page under Robolectric, reaching it from the dashboard's property card
 * or from rows of the records tab, and checks it against the test server's data. detailLoaded
 * waits until the fragment's holdings adapter carries one header. rows flattens the page's list
 * into text rows, expanding the header's nested cash list into one row per currency ahead of the
 * holding rows. The tests check the account number sent, the summary card and pie chart, the row
 * texts, and the dialog raised by the deposit-and-withdrawal buttons.
 */
package app.property.detail;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieDataSet;
import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.PropertyInfoView;
import com.prirarix.servicebao.widget.PropertyPieChart;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.dashboard.DashboardFragment;
import app.transactionrecord.TransactionRecordFragment;
import app.transactionrecord.TransitionRecordFragment;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account detail page: the account's card, its cash per currency and its holdings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AccountDetailTest {
    private StubServer server;
    /**
     * Set by loginCustomer. The helpers look fragments up through its support fragment manager.
     */
    private FragmentActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private void loginCustomer() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
    }

    /** The detail page once its holdings request has been answered. */
    private AccountDetailFragment detailLoaded() {
        // The fragment, its adapter and the header may each still be missing while the holdings
        // request is pending, so every call in the chain is guarded. A header count of 1 marks the
        // cash list as added.
        assertTrue(AppHarness.runUntil(() -> detail() != null && detail().stockAdapter != null
                && detail().stockAdapter.getHeaderLayoutCount() == 1, 15000));
        // A further short pause after the condition holds lets pending layout finish before the
        // rows are read.
        AppHarness.runUntil(() -> false, 200);
        return detail();
    }

    private AccountDetailFragment detail() {
        return AppHarness.find(home.getSupportFragmentManager(), AccountDetailFragment.class);
    }

    /** The detail of the records tab's row at a position. */
    private AccountDetailFragment detailFromRecordsTab(int row) {
        // Waits for the records fragment to exist before clicking bottom-bar tab 1; the result of
        // this wait is not asserted.
        AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), TransitionRecordFragment.class) != null, 5000);
        ((BottomBar) home.findViewById(R.id.bottomBar)).tabs.get(1).performClick();
        RecyclerView list = AppHarness.find(home.getSupportFragmentManager(), TransitionRecordFragment.class).getView().findViewById(R.id.rvRecord);
        // Waits until the list has more children than the requested index, so that getChildAt(row)
        // exists. For example, row 1 needs 2 children.
        assertTrue(AppHarness.runUntil(() -> list.getChildCount() > row, 5000));
        list.getChildAt(row).performClick();
        return detailLoaded();
    }

    /** The texts of the cash rows (the list's header) and of the holding rows. */
    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The header is recognised by its shape: a ViewGroup whose first child is a
            // RecyclerView. Its children become separate rows, so the list holds cash rows first,
            // then holdings. getChildCount counts only attached views, and the class's h4000dp
            // qualifier gives room for every row to be attached.
            if (child instanceof android.view.ViewGroup && ((android.view.ViewGroup) child).getChildAt(0) instanceof RecyclerView) {
                RecyclerView cash = (RecyclerView) ((android.view.ViewGroup) child).getChildAt(0);
                for (int j = 0; j < cash.getChildCount(); j++) {
                    rows.add(AppHarness.texts(cash.getChildAt(j)));
                }
            } else {
                rows.add(AppHarness.texts(child));
            }
        }
        return rows;
    }

    private static String dialogMessage() {
        // Waits up to 5 seconds for a dialog, then returns the text of its message view.
        assertTrue(AppHarness.runUntil(() -> AppHarness.shownDialog() != null, 5000));
        return ((TextView) AppHarness.shownDialog().findViewById(R.id.message_text)).getText().toString();
    }

    @Test
    public void propertyCardOpensDetailWithSummaryCashAndHoldings() throws Exception {
        loginCustomer();
        // The dashboard fragment, its view and the card list can each be null until the property
        // data arrives, so every one is checked while polling.
        assertTrue(AppHarness.runUntil(() -> {
            DashboardFragment dashboard = AppHarness.find(home.getSupportFragmentManager(), DashboardFragment.class);
            RecyclerView cards = dashboard == null || dashboard.getView() == null ? null : dashboard.getView().findViewById(R.id.rv_dashboard_property);
            return cards != null && cards.getChildCount() > 0;
        }, 10000));
        RecyclerView cards = AppHarness.find(home.getSupportFragmentManager(), DashboardFragment.class).getView().findViewById(R.id.rv_dashboard_property);
        cards.getChildAt(0).findViewById(R.id.viewPropertyInfo).performClick();
        AccountDetailFragment detail = detailLoaded();
        View page = detail.getView();

        // Opening the first card sends that card's account number as AccountNo in the holdings
        // request.
        assertEquals("80012345", server.lastRequest("GetStockHolding").get("AccountNo"));
        assertEquals(List.of("Securities Account Details"), AppHarness.texts(page.findViewById(R.id.toolbar)).subList(0, 1));
        PropertyInfoView card = page.findViewById(R.id.viewPropertyInfo);
        assertEquals(List.of("Securities Cash Account", "80012345", "Total Assets", "431,707.07", "HKD", "Investments",
                "HKD 228,004.85", "Available Funds", "HKD 203,702.22"), AppHarness.texts(card));
        // The two slices match the card's investments (228,004.85) and available funds
        // (203,702.22), in that order.
        PieDataSet slices = (PieDataSet) ((PropertyPieChart) card.findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals(2, slices.getEntryCount());
        assertEquals(228004.85f, slices.getEntryForIndex(0).getValue(), 0.01f);
        assertEquals(203702.22f, slices.getEntryForIndex(1).getValue(), 0.01f);
        assertEquals("Stock Records", ((TextView) page.findViewById(R.id.tvLeft)).getText().toString());

        List<List<String>> rows = rows(page.findViewById(R.id.rv_stock_detail));
        // Three cash rows (HKD, USD, CNY) plus five holding rows, so holdings occupy indexes 3 to
        // 7.
        assertEquals(3 + 5, rows.size());
        // Available balance 125,000.50 plus accrued interest 12.35 gives a balance of 125,012.85,
        // and at rate 1.0000 the HKD total is the same figure.
        assertEquals(List.of("Currency: HKD", "Available Balance", "125,000.50", "Accrued Interest", "12.35", "Balance", "125,012.85",
                "Exchange Rate", "1.0000", "Total (HKD)", "125,012.85"), rows.get(0));
        assertEquals("Currency: USD", rows.get(1).get(0));
        // Index 8 holds the exchange-rate value, following the label-then-value layout shown in
        // the HKD row above.
        assertEquals("7.8100", rows.get(1).get(8));
        assertEquals("Currency: CNY", rows.get(2).get(0));
        assertEquals(List.of("00700 Tencent Holdings", "Shares Held", "200", "Average Price", "HKD 320.500", "Current Price", "368.20"),
                rows.get(3));
        assertEquals("02388 BOC Hong Kong", rows.get(6).get(0));
        assertEquals("1,000", rows.get(6).get(2));
        assertEquals("AAPL Apple Inc.", rows.get(7).get(0));
    }

    /** An account without holdings shows one pie slice and its cash only, with no loading or empty row left. */
    @Test
    public void accountWithoutHoldingsShowsCashOnly() throws Exception {
        loginCustomer();
        // The second records row opens an account whose holdings are empty: one slice, one cash
        // row, and no holding, loading or empty rows.
        AccountDetailFragment detail = detailFromRecordsTab(1);
        View page = detail.getView();

        assertEquals("80012346", server.lastRequest("GetStockHolding").get("AccountNo"));
        assertEquals("Futures Account Details", AppHarness.texts(page.findViewById(R.id.toolbar)).get(0));
        assertEquals("Futures Records", ((TextView) page.findViewById(R.id.tvLeft)).getText().toString());
        PieDataSet slices = (PieDataSet) ((PropertyPieChart) page.findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals(1, slices.getEntryCount());
        assertEquals(200000f, slices.getEntryForIndex(0).getValue(), 0.01f);
        List<List<String>> rows = rows(page.findViewById(R.id.rv_stock_detail));
        assertEquals(1, rows.size());
        assertEquals("Currency: HKD", rows.get(0).get(0));
    }

    /** Both deposit-and-withdrawal buttons (detail page, transaction records) ask to open the trading app. */
    @Test
    public void depositAndWithdrawalOpensTradingAppDialog() throws Exception {
        loginCustomer();
        View page = detailFromRecordsTab(0).getView();
        assertEquals("Deposit & Withdrawal", ((TextView) page.findViewById(R.id.tvRight)).getText().toString());

        page.findViewById(R.id.tvRight).performClick();
        assertEquals("Open the external app?", dialogMessage());
        Dialog dialog = AppHarness.shownDialog();
        assertEquals("Open", ((TextView) dialog.findViewById(R.id.pos_button)).getText().toString());
        // neg_button closes the dialog without opening anything, which the isShowing check
        // confirms.
        dialog.findViewById(R.id.neg_button).performClick();
        assertFalse(dialog.isShowing());

        // tvLeft leads to the transaction records page. The pause and the null dialog check show
        // that this navigation raises no dialog before its own button is pressed.
        page.findViewById(R.id.tvLeft).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), TransactionRecordFragment.class) != null, 5000));
        AppHarness.runUntil(() -> false, 300);
        assertNull(AppHarness.shownDialog());
        View records = AppHarness.find(home.getSupportFragmentManager(), TransactionRecordFragment.class).getView();
        assertNotNull(records);
        records.findViewById(R.id.btnDepositAndWithdrawal).performClick();
        assertEquals("Open the external app?", dialogMessage());
    }
}
