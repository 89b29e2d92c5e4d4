package app.web.base.ui;

import android.app.DatePickerDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.DatePicker;

import app.util.ViewUtils;
import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.DateRangeTabLayoutView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Takes the date picked for one of the two date fields of a DateRangeTabLayoutView (index 0 the
 * start, 1 the end): it stores it in that field's calendar and shows it in the field, then checks
 * the range. A start more than the allowed months back shows the start alert, an end before the
 * start shows the end alert; when both dates are set and neither alert shows, the layout's listener
 * gets the range.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateRangeTabLayoutView tabLayout;
    public final Calendar calendar;
    public final int tabIndex;

    public DateSetListener(DateRangeTabLayoutView tabLayout, Calendar calendar, int tabIndex) {
        this.tabLayout = tabLayout;
        this.calendar = calendar;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The checks below read tabLayout.fromCalendar and toCalendar, so the calendar passed in
        // is expected to be one of them for the new date to count.
        calendar.set(Calendar.YEAR, year);
        // The month is zero-based as the picker gives it and Calendar expects it: 0 is January.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        String text = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
        AppCompatEditText etStartDate = (AppCompatEditText) tabLayout.findCachedView(R.id.etStartDate);
        AppCompatEditText etEndDate = (AppCompatEditText) tabLayout.findCachedView(R.id.etEndDate);
        if (tabIndex == 0 && etStartDate != null) {
            etStartDate.setText(text);
        } else if (tabIndex == 1 && etEndDate != null) {
            etEndDate.setText(text);
        }
        // A missing field counts as empty.
        boolean hasStart = etStartDate != null && etStartDate.getText() != null && etStartDate.getText().length() > 0;
        boolean hasEnd = etEndDate != null && etEndDate.getText() != null && etEndDate.getText().length() > 0;
        // Compared in milliseconds, so the time of day counts here.
        boolean startTooEarly = hasStart && tabLayout.fromCalendar.getTimeInMillis() < tabLayout.minAllowedMillis;
        // Same-day start and end pass; the check is made only when both fields have text.
        boolean endBeforeStart = hasStart && hasEnd && dayOf(tabLayout.toCalendar) < dayOf(tabLayout.fromCalendar);
        showAlert(tabLayout.findCachedView(R.id.etAlertStartDate), startTooEarly);
        showAlert(tabLayout.findCachedView(R.id.etAlertEndDate), endBeforeStart);
        // The listener hears only of a complete range that raises no alert.
        if (hasStart && hasEnd && !startTooEarly && !endBeforeStart && tabLayout.dateRangeListener != null) {
            tabLayout.dateRangeListener.onDateRangeSelected(tabLayout.fromCalendar.getTime(), tabLayout.toCalendar.getTime());
        }
    }

    private static void showAlert(View alert, boolean show) {
        if (alert == null) {
            return;
        }
        if (show) {
            ViewUtils.INSTANCE.makeVisible(alert);
        } else {
            ViewUtils.INSTANCE.makeGone(alert);
        }
    }

    /** The calendar's day as yyyyMMdd, so that the time of day does not count. */
    private static int dayOf(Calendar c) {
        // The month is zero-based, so month 11, day 31 adds 1131. Each part stays below the next
        // part's factor, which keeps the order of days.
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
