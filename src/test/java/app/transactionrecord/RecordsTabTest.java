/*
 * Checks the records tab of a logged-in customer: which account rows it lists, what one row shows,
 * and which account detail opens when a row is clicked. `rows()` reads account numbers only from
 * rows that are laid out and visible, which is why the screen is sized tall enough for every row.
 * `openRecordsTab()` waits for the tab's fragment before clicking bottom-bar tab 1. The test then
 * follows a click on the second row into `AccountDetailFragment` and its holdings request.
 */
package app.transactionrecord;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirarix.servicebao.AppHarness;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.property.detail.AccountDetailFragment;
import app.ui.bottombar.HomeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The records tab (bottom-bar tab 1): the customer's accounts, each opening its account detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RecordsTabTest {
    private StubServer server;
    private FragmentActivity home;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private TransitionRecordFragment recordsTab() {
        // The fragment class is `TransitionRecordFragment`, found through the activity's fragment
        // manager; it is null until home has created it.
        return AppHarness.find(home.getSupportFragmentManager(), TransitionRecordFragment.class);
    }

    /** Account numbers of the rows the records tab shows. */
    private List<String> rows() {
        // Only children of the `RecyclerView` that currently exist are read, and rows without
        // `tvAccountNum` or not visible are skipped.
        List<String> numbers = new ArrayList<>();
        RecyclerView list = recordsTab().getView().findViewById(R.id.rvRecord);
        for (int i = 0; i < list.getChildCount(); i++) {
            View number = list.getChildAt(i).findViewById(R.id.tvAccountNum);
            if (number != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                numbers.add(((android.widget.TextView) number).getText().toString());
            }
        }
        return numbers;
    }

    private void openRecordsTab() {
        // Clicking the tab before the fragment's view exists would leave nothing to read, so this
        // waits up to 5000 first.
        AppHarness.runUntil(() -> recordsTab() != null && recordsTab().getView() != null, 5000);
        ((BottomBar) home.findViewById(R.id.bottomBar)).tabs.get(1).performClick();
        AppHarness.runUntil(() -> false, 200);
    }

    @Test
    public void recordsTabListsAccountsAndRowOpensItsDetail() throws Exception {
        home = HomeSteps.homeAsCustomer("80012345", "Passw0rd1");
        openRecordsTab();

        // Rows arrive after a server reply; the three expected accounts are polled for before the
        // order is checked.
        assertTrue(AppHarness.runUntil(() -> rows().size() == 3, 5000));
        assertEquals(List.of("80012345", "80012346", "80012347"), rows());
        // Row 1 is the futures account 80012346; `AppHarness.texts` lists its texts in view order,
        // amounts included.
        List<String> futures = AppHarness.texts(((RecyclerView) recordsTab().getView().findViewById(R.id.rvRecord)).getChildAt(1));
        assertEquals(List.of("Futures Account", "80012346", "Total Assets", "200,000.00", "HKD", "Investments", "HKD 0.00",
                "Available Funds", "HKD 200,000.00"), futures);

        ((RecyclerView) recordsTab().getView().findViewById(R.id.rvRecord)).getChildAt(1).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.find(home.getSupportFragmentManager(), AccountDetailFragment.class) != null, 5000));
        AccountDetailFragment detail = AppHarness.find(home.getSupportFragmentManager(), AccountDetailFragment.class);
        // The detail fragment receives the account of the clicked row, not the first one.
        assertEquals("80012346", detail.accountInfo.getAccountNo());
        // Opening the detail sends `GetStockHolding` for that account; the null check keeps
        // polling until the first such request exists.
        assertTrue(AppHarness.runUntil(() -> "80012346".equals(server.lastRequest("GetStockHolding") == null ? null
                : server.lastRequest("GetStockHolding").get("AccountNo")), 10000));
    }
}
