/*
 * Checks the transaction records page of an account: preset date tabs, a custom date range with
 * its checks, the stock filter, futures and options rows, and replies that arrive after their tab
 * or page was left. `openRecords` logs in, opens the chosen account from the records tab, goes
 * into its detail and then its records button, and stores the page and its date tabs in fields.
 * `shown` polls until the listed trade names equal what the test expects, and `lastRequest` reads
 * the dates and account that `GetTransaction` was sent with. Dates are built relative to today by
 * `day` and `settlement`, so the expectations move along with the run date.
 */
package app.transactionrecord;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.DateRangeTabLayoutView;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.property.detail.AccountDetailFragment;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The transaction records of an account: preset and custom date ranges, and the stock filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TransactionRecordTest {
    private StubServer server;
    private FragmentActivity home;
    /**
     * Both are filled by `openRecords`, which every test calls first.
     */
    private TransactionRecordFragment page;
    private DateRangeTabLayoutView tabs;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** Logs in, opens the records tab's account at a row, its detail, then its records button. */
    private void openRecords(int row) throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        // The records tab fragment must exist before its bottom-bar tab (index 1) is clicked.
        AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), TransitionRecordFragment.class) != null, 5000);
        ((BottomBar) home.findViewById(R.id.bottomBar)).tabs.get(1).performClick();
        RecyclerView accounts = AppHarness.find(home.getSupportFragmentManager(), TransitionRecordFragment.class).getView().findViewById(R.id.rvRecord);
        // Rows load asynchronously; the clicked index must already be a laid-out child.
        assertTrue(AppHarness.runUntil(() -> accounts.getChildCount() > row, 5000));
        accounts.getChildAt(row).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), AccountDetailFragment.class) != null, 5000));
        // A short settle after the detail appears, before its `tvLeft` button is clicked to open
        // the records page.
        AppHarness.runUntil(() -> false, 300);
        AppHarness.find(home.getSupportFragmentManager(), AccountDetailFragment.class).getView().findViewById(R.id.tvLeft).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), TransactionRecordFragment.class) != null, 5000));
        page = AppHarness.find(home.getSupportFragmentManager(), TransactionRecordFragment.class);
        tabs = page.getView().findViewById(R.id.viewDateRangeTabLayout);
    }

    /** The first text (code and name) of each trade row shown, once they are the expected ones. */
    private List<String> shown(String... expected) {
        // The wait ends at 10000 even without a match, and the current names are returned anyway,
        // so the caller's assertion reports the real list.
        AppHarness.runUntil(() -> names().equals(List.of(expected)), 10000);
        return names();
    }

    /**
     * Only rows that have `tvName` count, and each contributes its first text, the code and the
     * name.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.getView().findViewById(R.id.rvRecord);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Local calendar date `daysBack` days before today as yyyy-MM-dd; for example, `day(0)` is
     * today and `day(5)` is five calendar days earlier.
     */
    private static String day(int daysBack) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    private Map<String, String> lastRequest() {
        return server.lastRequest("GetTransaction");
    }

    /** Picks a day in the date picker one of the two date fields opens. */
    private void pick(int field, int daysBack) {
        // The clicked field opens a `DatePickerDialog`, taken as the latest dialog; its date is
        // set and OK is pressed, then the page gets 200 to react.
        tabs.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.runUntil(() -> false, 200);
    }

    private String alert(int id) {
        View alert = tabs.findViewById(id);
        // A hidden alert counts as no alert, returned as null.
        return alert.getVisibility() == View.VISIBLE ? ((TextView) alert).getText().toString() : null;
    }

    @Test
    public void presetTabsRequestTheirDaysAndShowTradesNewestFirst() throws Exception {
        openRecords(0);
        // The first tab asks for five days, from 00:00:00 five days back to 23:59:59 today, and
        // shows the newest trade first.
        assertEquals(List.of("00700 Tencent Holdings", "00388 HKEX"), shown("00700 Tencent Holdings", "00388 HKEX"));
        assertEquals("80012345", lastRequest().get("AccountNo"));
        assertEquals(day(5) + "T00:00:00", lastRequest().get("DateFrom"));
        assertEquals(day(0) + "T23:59:59", lastRequest().get("DateTo"));
        RecyclerView list = page.getView().findViewById(R.id.rvRecord);
        // Price has three decimals and the total two with grouping: 100 shares at 366.400 gives
        // HKD 36,640.00.
        assertEquals(List.of("00700 Tencent Holdings", "Buy", day(1) + ", 10:15", "Shares", "100", "Price", "HKD 366.400",
                "Total", "HKD 36,640.00"), AppHarness.texts(list.getChildAt(0)));
        assertEquals("Sell", AppHarness.texts(list.getChildAt(1)).get(1));

        // Tabs 1 and 2 ask for thirty and ninety days back, each ending at the end of today.
        tabs.tabs.get(1).performClick();
        shown("00700 Tencent Holdings", "00388 HKEX", "02388 BOC Hong Kong", "00941 China Mobile");
        assertEquals(day(30) + "T00:00:00", lastRequest().get("DateFrom"));
        tabs.tabs.get(2).performClick();
        assertEquals(6, shown("00700 Tencent Holdings", "00388 HKEX", "02388 BOC Hong Kong", "00941 China Mobile",
                "01299 AIA Group", "00005 HSBC Holdings").size());
        assertEquals(day(90) + "T00:00:00", lastRequest().get("DateFrom"));
        assertEquals(day(0) + "T23:59:59", lastRequest().get("DateTo"));

        // a range already loaded is shown again from what was kept
        tabs.tabs.get(0).performClick();
        assertEquals(2, shown("00700 Tencent Holdings", "00388 HKEX").size());
        // Three requests for four tab choices shows that the return to the five days was served
        // without a new request.
        assertEquals(3, server.requestCount("GetTransaction"));
    }

    @Test
    public void stockFilterNarrowsTheListAndANewRangeShowsAllAgain() throws Exception {
        openRecords(0);
        shown("00700 Tencent Holdings", "00388 HKEX");
        // Tab 3 is the custom range; choosing 200 days back to today returns eight trades, two
        // stocks appearing twice.
        tabs.tabs.get(3).performClick();
        pick(R.id.etStartDate, 200);
        pick(R.id.etEndDate, 0);
        assertEquals(8, shown("00700 Tencent Holdings", "00388 HKEX", "02388 BOC Hong Kong", "00941 China Mobile",
                "01299 AIA Group", "00005 HSBC Holdings", "00700 Tencent Holdings", "01299 AIA Group").size());

        Spinner stocks = page.getView().findViewById(R.id.spStock);
        // The spinner holds "All Stocks" plus each distinct stock in order of first appearance:
        // 00700, 00388, 02388, 00941, 01299, 00005 make six, so 01299 sits at position 5.
        assertEquals(7, stocks.getCount());
        assertEquals("All Stocks", stocks.getItemAtPosition(0).toString());
        assertEquals("01299 AIA Group", stocks.getItemAtPosition(5).toString());
        stocks.setSelection(5);
        assertEquals(List.of("01299 AIA Group", "01299 AIA Group"), shown("01299 AIA Group", "01299 AIA Group"));
        // Position 0 brings back all eight rows, unfiltered.
        stocks.setSelection(0);
        assertEquals(8, shown("00700 Tencent Holdings", "00388 HKEX", "02388 BOC Hong Kong", "00941 China Mobile",
                "01299 AIA Group", "00005 HSBC Holdings", "00700 Tencent Holdings", "01299 AIA Group").size());

        stocks.setSelection(1);
        shown("00700 Tencent Holdings", "00700 Tencent Holdings");
        // A new range drops the filter: the selection returns to 0, and the spinner is rebuilt
        // from the two stocks of the five-day range, giving 3 items.
        tabs.tabs.get(0).performClick();
        assertEquals(List.of("00700 Tencent Holdings", "00388 HKEX"), shown("00700 Tencent Holdings", "00388 HKEX"));
        AppHarness.runUntil(() -> false, 200);
        assertEquals(0, stocks.getSelectedItemPosition());
        assertEquals(3, stocks.getCount());
    }

    @Test
    public void customRangeChecksItsDatesThenLoadsThePickedDays() throws Exception {
        openRecords(0);
        shown("00700 Tencent Holdings", "00388 HKEX");
        tabs.tabs.get(3).performClick();
        // Picking the custom tab clears the list until its dates are chosen.
        assertEquals(List.of(), shown());
        pick(R.id.etEndDate, 10);
        tabs.findViewById(R.id.etStartDate).performClick(); // the start picker goes no later than the end date
        DatePickerDialog startPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Once the end date is set to ten days back, the start picker's maximum date is that same
        // day.
        assertEquals(day(10), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(startPicker.getDatePicker().getMaxDate()));
        startPicker.dismiss();
        pick(R.id.etStartDate, 400);
        // A start date 400 days back is more than twelve months before the end date, so the start
        // alert shows.
        assertEquals("The date range cannot exceed 12 months.", alert(R.id.etAlertStartDate));
        pick(R.id.etStartDate, 5);
        assertEquals(null, alert(R.id.etAlertStartDate));
        // A start five days back lies after the end date ten days back: the start alert clears,
        // the end alert shows, and no request is sent.
        assertEquals("The selected date is out of range.", alert(R.id.etAlertEndDate));
        assertEquals(1, server.requestCount("GetTransaction"));

        // Twenty days back to ten days back is valid, so the range is loaded, starting at 00:00:00
        // and ending at 23:59:59.
        pick(R.id.etStartDate, 20);
        assertEquals(null, alert(R.id.etAlertEndDate));
        assertEquals(List.of("00941 China Mobile"), shown("00941 China Mobile"));
        assertEquals(day(20) + "T00:00:00", lastRequest().get("DateFrom"));
        assertEquals(day(10) + "T23:59:59", lastRequest().get("DateTo"));
    }

    /** Futures rows name their price by buy or sell and show the settlement date the server sends. */
    @Test
    public void futuresTradesShowSettlementDateAndBuySellPriceTitles() throws Exception {
        // Row 1 is the futures account 80012346, whose rows title their price by side and use
        // Quantity.
        openRecords(1);
        shown("HSIF HSI Futures");
        assertEquals("80012346", lastRequest().get("AccountNo"));
        assertEquals("Futures Account", ((TextView) page.getView().findViewById(R.id.tvAccountType)).getText().toString());
        tabs.tabs.get(1).performClick();
        shown("HSIF HSI Futures", "MHIF Mini-HSI Futures");
        RecyclerView list = page.getView().findViewById(R.id.rvRecord);
        List<String> buy = AppHarness.texts(list.getChildAt(0));
        List<String> sell = AppHarness.texts(list.getChildAt(1));
        // A quantity of 1 at an average of 17850.000 shows a total of HKD 892,500.00.
        assertEquals(List.of("HSIF HSI Futures", "Buy", day(2) + ", 09:20", "Quantity", "1", "Average Buy Price", "HKD 17850.000",
                "Total", "HKD 892,500.00"), buy.subList(0, 9));
        // Text 9 is the settlement line, expected to hold two weekdays after the trade day.
        assertTrue(buy.get(9), buy.get(9).contains(settlement(2)));
        assertEquals("Average Sell Price", sell.get(5));
        assertTrue(sell.get(9), sell.get(9).contains(settlement(10)));
    }

    /** An options trade the server sends without a settlement date shows that date blank. */
    @Test
    public void tradeWithoutSettlementDateShowsItBlank() throws Exception {
        // Row 2 is the account whose options trade comes without a settlement date; the label is
        // formatted with an empty value.
        openRecords(2);
        shown("TCH400C Tencent 400 Call");
        List<String> row = AppHarness.texts(((RecyclerView) page.getView().findViewById(R.id.rvRecord)).getChildAt(0));
        assertTrue(row.toString(), row.contains(String.format(AppHarness.text("prirarix_profile_settlement_date"), "")));
    }

    /** Trades of a tab left before they came, or of a page already left, are not shown. */
    @Test
    public void lateTradesOfALeftTabOrPageAreNotShown() throws Exception {
        openRecords(0);
        shown("00700 Tencent Holdings", "00388 HKEX");
        tabs.tabs.get(1).performClick();
        // The thirty-day reply is still pending when the five-day tab is chosen again.
        tabs.tabs.get(0).performClick(); // back to the five days before the thirty came
        assertTrue(AppHarness.runUntil(() -> server.requestCount("GetTransaction") == 2, 5000));
        // The extra 500 gives the late thirty-day reply time to arrive; the list must still show
        // only the five-day trades.
        AppHarness.runUntil(() -> false, 500);
        assertEquals(List.of("00700 Tencent Holdings", "00388 HKEX"), names());

        tabs.tabs.get(2).performClick();
        // The page is popped before the ninety-day reply comes; the wait requires the view to be
        // gone and the third request to have been sent.
        page.pop(); // the page is left before the ninety days come
        assertTrue(AppHarness.runUntil(() -> page.getView() == null && server.requestCount("GetTransaction") == 3, 5000));
        // The trailing wait lets the ninety-day reply arrive after the view is gone; the test
        // makes no further assertion.
        AppHarness.runUntil(() -> false, 500);
    }

    /** Two weekdays after the trade day. */
    private static String settlement(int daysBack) {
        // Starts on the trade day and steps forward one day at a time, counting only days that are
        // neither Saturday nor Sunday; a Friday trade gives Tuesday, and a Saturday trade also
        // gives Tuesday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        for (int left = 2; left > 0; ) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                left--;
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }
}
