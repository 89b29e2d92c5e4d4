/*
 * Builds a row of four date-range tabs (five, thirty and ninety days, plus a custom range) and
 * start and end date fields from one inflated layout. The constructor labels the views through
 * text keys and wires each tab to a DateRangeTabClickListener, which updates this view's
 * selectedTab and restyles its tabs. Each date field opens a DatePickerDialog through
 * showDatePicker. The picked date goes to a DateSetListener together with this view, the calendar
 * being edited and 0 or 1 for start or end. Child views are found through findCachedView, which
 * memoizes findViewById by id.
 */
package com.prirarix.servicebao.widget;

import app.web.base.ui.DateSetListener;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirarix.servicebao.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public final class DateRangeTabLayoutView extends RelativeLayout {
    /**
     * This value (0) and endDateIndex (1) are the indices showDatePicker switches on to choose the
     * start-date or end-date limits.
     */
    public final static int START_DATE_INDEX = 0;
    public DateRangeListener dateRangeListener;
    public final int endDateIndex = 1;
    public ArrayList<DateRangeTabItemView> tabs = new ArrayList<>();
    /**
     * -1 means no tab has been chosen yet; a tab click sets it to that tab's index, 0 to 3.
     */
    public int selectedTab = -1;
    /**
     * fromCalendar seeds the start picker and toCalendar the end picker; each one bounds the other
     * picker once its own field shows text.
     */
    public Calendar fromCalendar = Calendar
            .getInstance();
    public Calendar toCalendar = Calendar
            .getInstance();
    public final int customTabIndex = 3;
    public final int maxRangeMonths = 12;
    /**
     * 364 days before construction time: 364 × 86,400,000 = 31,449,600,000 ms.
     */
    public long minAllowedMillis = Calendar.getInstance().getTimeInMillis() - 364L * 24L * 60L * 60L * 1000L;

    /**
     * Maps a view id to the view found for it; it is created on first use.
     */
    public HashMap viewCache;

    public DateRangeTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeTabLayoutView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before any lookup, since findCachedView searches this view's
        // children.
        View.inflate(context, R.layout.layout_date_range_tab, this);

        DateRangeTabItemView tabFiveDay = (DateRangeTabItemView) findCachedView(R.id.tabFiveDay);
        if (tabFiveDay != null) {
            tabFiveDay.setTitleKey("prirarix_transition_record_tab_last_five_days");
        }
        DateRangeTabItemView tabThirtyDay = (DateRangeTabItemView) findCachedView(R.id.tabThirtyDay);
        if (tabThirtyDay != null) {
            tabThirtyDay.setTitleKey("prirarix_transition_record_tab_thirty_days");
        }
        DateRangeTabItemView tabNinetyDay = (DateRangeTabItemView) findCachedView(R.id.tabNinetyDay);
        if (tabNinetyDay != null) {
            tabNinetyDay.setTitleKey("prirarix_transition_record_tab_ninety_days");
        }
        DateRangeTabItemView tabCustom = (DateRangeTabItemView) findCachedView(R.id.tabCustom);
        if (tabCustom != null) {
            tabCustom.setTitleKey("prirarix_transition_record_tab_date_range");
        }
        TextView tvTo = (TextView) findCachedView(R.id.tvTo);
        if (tvTo != null) {
            tvTo.setTextFromKey("prirarix_transition_record_to");
        }
        TextView etAlertStartDate = (TextView) findCachedView(R.id.etAlertStartDate);
        if (etAlertStartDate != null) {
            etAlertStartDate.setTextFromKey("prirarix_transition_record_error_in_some_range", String.valueOf(maxRangeMonths));
        }
        TextView etAlertEndDate = (TextView) findCachedView(R.id.etAlertEndDate);
        if (etAlertEndDate != null) {
            etAlertEndDate.setTextFromKey("prirarix_transition_record_error_out_of_range", String.valueOf(customTabIndex));
        }

        AppCompatEditText etStartDate = (AppCompatEditText) findCachedView(R.id.etStartDate);
        if (etStartDate != null) {
            etStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showDatePicker(DateRangeTabLayoutView.this, 0, DateRangeTabLayoutView.this.fromCalendar);
                }
            });
        }

        AppCompatEditText etEndDate = (AppCompatEditText) findCachedView(R.id.etEndDate);
        if (etEndDate != null) {
            etEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showDatePicker(DateRangeTabLayoutView.this, DateRangeTabLayoutView.this.endDateIndex, DateRangeTabLayoutView.this.toCalendar);
                }
            });
        }

        // The list order fixes each tab's index: five days 0, thirty 1, ninety 2 and custom 3,
        // which is the value of customTabIndex.
        int i = 0;
        for (DateRangeTabItemView tab : tabs = CollectionsKt.arrayListOf((DateRangeTabItemView) findCachedView(R.id.tabFiveDay),
                (DateRangeTabItemView) findCachedView(R.id.tabThirtyDay),
                (DateRangeTabItemView) findCachedView(R.id.tabNinetyDay),
                (DateRangeTabItemView) findCachedView(R.id.tabCustom))) {
            final int index = i;
            if ((i++) < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            tab.setOnClickListener(new DateRangeTabClickListener(index, this));
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A null entry, left by an id that was not found, is treated like a missing one, so that
        // id is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final void showDatePicker(final DateRangeTabLayoutView tabLayout, final int tabIndex, final Calendar calendar) {
        // The chosen date goes to DateSetListener with this layout, the same calendar and the
        // index; the dialog opens on that calendar's year, month and day.
        DatePickerDialog.OnDateSetListener listener = new DateSetListener(tabLayout, calendar, tabIndex);

        DatePickerDialog picker = new DatePickerDialog(tabLayout.getContext(), R.style.BlueDatePickerTheme, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        switch (tabIndex) {
            case DateRangeTabLayoutView.START_DATE_INDEX: {
                // picking the start date: it may not be after an already chosen end date
                AppCompatEditText etEndDate = (AppCompatEditText) tabLayout.findCachedView(R.id.etEndDate);
                if (etEndDate != null) {
                    CharSequence endText = etEndDate.getText();
                    if (endText != null && endText.length() > 0) {
                        // Only when the end field shows text does toCalendar's time become the
                        // latest selectable start date; otherwise only the current-moment cap
                        // below applies.
                        picker.getDatePicker().setMaxDate(tabLayout.toCalendar.getTimeInMillis());
                    }
                }
                break;
            }
            case DateRangeTabLayoutView.START_DATE_INDEX + 1: {
                // picking the end date: it may not be before an already chosen start date
                AppCompatEditText etStartDate = (AppCompatEditText) tabLayout.findCachedView(R.id.etStartDate);
                if (etStartDate != null) {
                    CharSequence startText = etStartDate.getText();
                    if (startText != null && startText.length() > 0) {
                        // Only when the start field shows text does fromCalendar's time become the
                        // earliest selectable end date; with an empty start field the end date has
                        // no lower bound.
                        picker.getDatePicker().setMinDate(tabLayout.fromCalendar.getTimeInMillis());
                    }
                }
                break;
            }
            // Any index other than 0 or 1 opens the dialog with no date limits and skips the
            // current-moment cap below.
            default:
                picker.setTitle("");
                picker.show();
                return;
        }


        // Both the start and end pickers cannot go past the current moment; an end-date maximum
        // set above for the start picker is kept when it is earlier.
        picker.getDatePicker().setMaxDate(Math.min(picker.getDatePicker().getMaxDate(), Calendar.getInstance().getTimeInMillis()));
        picker.setTitle("");
        picker.show();
    }


    /**
     * Callbacks from this view; onTabSelected receives the tapped tab's index, 0 to 3, from
     * DateRangeTabClickListener.
     */
    public interface DateRangeListener {
        void onTabSelected(int index);
        void onDateRangeSelected(Date fromDate, Date toDate);
    }

}
