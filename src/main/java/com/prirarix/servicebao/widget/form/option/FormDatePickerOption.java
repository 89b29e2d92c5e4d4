/*
 * Option row that lets the user pick a date through a DatePickerDialog and shows it in three
 * read-only year, month and day fields. Clicking the row opens the dialog, seeded with the last
 * picked date or the construction-time date. The dialog allows dates from tomorrow up to the end
 * of next year. The dialog reports back through onDateSet, which stores the three parts and fills
 * the fields. getData turns the stored parts into epoch milliseconds, or returns null until a date
 * has been picked.
 */
package com.prirarix.servicebao.widget.form.option;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import app.util.ViewUtils;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.EditText;
import com.prirarix.servicebao.widget.form.BaseFormOptionView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * <p>
 * 文件描述：表单的选项列表：日期选择器
 */
public final class FormDatePickerOption extends BaseFormOptionView implements DatePickerDialog.OnDateSetListener {

    /**
     * Zero means nothing has been picked yet. The dialog never reports year or day 0, but month 0
     * is January, so selectedMonth alone cannot tell whether a date was picked.
     */
    public int selectedYear = DEFAULT_VALUE;
    public int selectedMonth = DEFAULT_VALUE;
    public int selectedDay = DEFAULT_VALUE;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Captured once when the view is built. The dialog's default date and the year bound are
     * therefore taken from construction time, not from the moment of the click.
     */
    public final Calendar calendar = Calendar.getInstance();

    public FormDatePickerOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormDatePickerOption(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_form_date_picker_option, this, true);
        EditText etYear = (EditText) findCachedView(R.id.etYear);
        if (etYear != null) {
            etYear.setHintByKey("prirarix_general_meeting_date_year");
        }
        EditText etMonth = (EditText) findCachedView(R.id.etMonth);
        if (etMonth != null) {
            etMonth.setHintByKey("prirarix_general_meeting_date_month");
        }
        EditText etDay = (EditText) findCachedView(R.id.etDay);
        if (etDay != null) {
            etDay.setHintByKey("prirarix_general_meeting_date_day");
        }
        // Editing is turned off so the fields change only when onDateSet writes the picked date.
        EditText etYearInput = (EditText) findCachedView(R.id.etYear);
        if (etYearInput != null) {
            ViewUtils.INSTANCE.disableTextEditing(etYearInput);
        }
        EditText etMonthInput = (EditText) findCachedView(R.id.etMonth);
        if (etMonthInput != null) {
            ViewUtils.INSTANCE.disableTextEditing(etMonthInput);
        }
        EditText etDayInput = (EditText) findCachedView(R.id.etDay);
        if (etDayInput != null) {
            ViewUtils.INSTANCE.disableTextEditing(etDayInput);
        }
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // 最晚可选到明年年底
                        Calendar maxDateCalendar = Calendar.getInstance();
                        // The maximum is the last day of December in the year after calendar's
                        // year, keeping the current time of day; calendar year Y gives December 31
                        // of Y+1. The day is set after the month so that getActualMaximum measures
                        // December.
                        maxDateCalendar.set(Calendar.YEAR, (calendar.get(Calendar.YEAR) + 1));
                        maxDateCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                        maxDateCalendar.set(Calendar.DAY_OF_MONTH, maxDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        // This dialog reports back to onDateSet. The month argument is chosen by
                        // testing selectedYear rather than selectedMonth, because month 0 is a
                        // real pick.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(
                                getContext(),
                                R.style.BlueDatePickerTheme,
                                FormDatePickerOption.this,
                                selectedYear == DEFAULT_VALUE ? calendar.get(Calendar.YEAR) : selectedYear,
                                selectedYear == DEFAULT_VALUE ? calendar.get(Calendar.MONTH) : selectedMonth,
                                selectedDay == DEFAULT_VALUE ? calendar.get(Calendar.DAY_OF_MONTH) : selectedDay
                        );
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        //goSetMinDate
                        Calendar minDay = Calendar.getInstance();
                        // The minimum is now plus exactly one day, so today cannot be chosen and
                        // tomorrow is the first pickable date.
                        datePicker.setMinDate(minDay.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);

                        //goSetMaxDate
                        datePicker.setMaxDate(maxDateCalendar.getTimeInMillis());
                        datePickerDialog.setTitle("");
                        datePickerDialog.show();
                    }
                }
        );
    }

    /**
     * The result comes from a fresh Calendar, so the hour, minute, second and millisecond are
     * those of the moment getData runs; two calls for the same picked date return different
     * values.
     */
    public final Long getData() {
        // 月份从 0 开始，0 也是有效值，只以年、日判断是否已选择
        if (selectedYear != DEFAULT_VALUE && selectedDay != DEFAULT_VALUE) {
            Calendar resultCalendar = Calendar.getInstance();
            resultCalendar.set(Calendar.YEAR, selectedYear);
            resultCalendar.set(Calendar.MONTH, selectedMonth);
            resultCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            // selectedMonth is already 0-based, the form Calendar.MONTH expects, so it is used
            // without adjustment.
            return resultCalendar.getTimeInMillis();
        }
        return null;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month is kept 0-based, as the dialog supplies it, for use in getData.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        EditText etYear = (EditText) findCachedView(R.id.etYear);
        if (etYear != null) {
            etYear.setText(String.valueOf(year));
        }
        EditText etMonth = (EditText) findCachedView(R.id.etMonth);
        if (etMonth != null) {
            // Only the shown text is 1-based; for example, month 0 is displayed as 1 and month 11
            // as 12.
            int displayMonth = month + 1;
            etMonth.setText(String.valueOf(displayMonth));
        }
        EditText etDay = (EditText) findCachedView(R.id.etDay);
        if (etDay != null) {
            etDay.setText(String.valueOf(day));
        }
    }

    /**
     * Id-to-view cache, created lazily; the constructor already fills it for the three date
     * fields.
     */
    public HashMap viewCache;

    /**
     * 按 id 缓存查找到的子视图
     */
    public View findCachedView(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(key);
        if (cachedView == null) {
            View view = this.findViewById(key);
            this.viewCache.put(key, view);
            return view;
        }
        return cachedView;
    }
}
