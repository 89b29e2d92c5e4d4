package app.transactionrecord;

import android.support.v7.widget.AppCompatEditText;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.DateRangeTabLayoutView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

/**
 * Turns the date range tabs of the transaction record page into requests: tabs 0 to 2 show the
 * cached trades of their preset range or load them (today back 5, 30 or 90 days); the custom tab
 * loads the range of its two date fields once both are picked.
 */
public final class DateRangeListener implements DateRangeTabLayoutView.DateRangeListener {
    public final TransactionRecordFragment fragment;

    public DateRangeListener(TransactionRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int index) {
        final DateRange range;
        switch (index) {
            case 0:
                range = DateRange.LAST_FIVE_DAY;
                break;
            case 1:
                range = DateRange.LAST_MONTH;
                break;
            case 2:
                range = DateRange.LAST_THREE_MONTH;
                break;
            // Any index other than 0 to 2, negative ones included, is treated as the custom tab.
            default: {
                // The custom tab shows the range already picked in its date fields, else nothing yet.
                DateRangeTabLayoutView tabLayout = (DateRangeTabLayoutView) fragment.getCachedView(R.id.viewDateRangeTabLayout);
                // Both text fields must be non-empty. The dates themselves come from the tab
                // layout's calendars, not from the field text.
                if (tabLayout != null && isFilled(tabLayout, R.id.etStartDate) && isFilled(tabLayout, R.id.etEndDate)) {
                    onDateRangeSelected(tabLayout.fromCalendar.getTime(), tabLayout.toCalendar.getTime());
                } else {
                    // Until both dates are picked, the list is emptied and the stock filter
                    // refreshed for it.
                    fragment.showRecords(new ArrayList<>());
                    fragment.updateStockSpinner();
                }
                return;
            }
        }
        Calendar from = Calendar.getInstance();
        // to is taken before from is moved back, so the range ends now. The time of day is kept:
        // LAST_FIVE_DAY at 09:30 starts five days earlier at 09:30.
        final Date to = from.getTime();
        from.add(Calendar.DAY_OF_MONTH, -range.days);
        final String fromDate = format(from.getTime());
        // The load runs only when the cache has nothing for this range. Its dates are fixed here,
        // when the tab is selected.
        TransactionRecordFragment.showCachedOrLoad(fragment, range, () -> {
            TransactionRecordFragment.loadTransactions(fragment, fromDate, format(to), range);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onDateRangeSelected(Date fromDate, Date toDate) {
        // Custom ranges always load and are never served from the cache.
        TransactionRecordFragment.loadTransactions(fragment, format(fromDate), format(toDate), DateRange.CUSTOM);
    }

    private static boolean isFilled(DateRangeTabLayoutView tabLayout, int id) {
        AppCompatEditText field = (AppCompatEditText) tabLayout.findCachedView(id);
        return field != null && field.getText() != null && field.getText().length() > 0;
    }

    /** The form loadTransactions reads. */
    private static String format(Date date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. ENGLISH
        // keeps Western digits in any app language. The device time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(date);
    }
}
