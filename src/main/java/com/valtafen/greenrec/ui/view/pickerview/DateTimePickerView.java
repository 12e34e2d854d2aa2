/*
 * Lays out three NumberPicker wheels for year, month and day, with bounds that follow the start
 * and end dates. A change on any wheel builds a date from all three values and sends it through
 * setSelectedDate. That method truncates the date to a day, has update clamp it into range and
 * recompute each wheel's min, max and value, then passes a copy to the listener. setStartDate and
 * setEndDate also re-run update, so the shown date can move when the range changes, but the
 * listener is called only from setSelectedDate.
 */
package com.valtafen.greenrec.ui.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker of year, month and day columns (type 3) or year and month columns (type 4), kept
 * within the start and end dates. The listener hears each date that it shows, picked or set.
 */
public class DateTimePickerView extends LinearLayout {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private Calendar startDate = new GregorianCalendar(1900, 0, 1);
    private Calendar endDate = new GregorianCalendar(2100, 11, 31);
    /**
     * Starts at the current moment including the time of day; update only clamps it, and the time
     * is dropped once setSelectedDate runs.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private OnSelectedDateChangedListener onSelectedDateChangedListener;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        update();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the wheel's inner text field, so values are scrolled and never typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int year = yearPicker.getValue();
                // The month wheel shows 1-12 while Calendar months run 0-11, hence the minus one.
                int month = monthPicker.getValue() - 1;
                // Caps the day at the new month's length before building the date. With day 31
                // showing and a month of 30 days chosen, day 30 is used instead of
                // GregorianCalendar rolling over into the next month.
                int day = Math.min(dayPicker.getValue(),
                        new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
                setSelectedDate(new GregorianCalendar(year, month, day));
            }
        });
        // Zero width with weight 1 gives each visible wheel an equal share of the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(picker, params);
        return picker;
    }

    /**
     * Clamps the selected date to the range and sets each column's bounds and value.
     */
    private void update() {
        // Clamps to a truncated copy of the bound, so the selected date stays at midnight even
        // though setEndDate gives the end bound a time late in its day.
        if (selectedDate.before(startDate)) {
            selectedDate = day(startDate);
        } else if (selectedDate.after(endDate)) {
            selectedDate = day(endDate);
        }
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH) + 1;
        // The month wheel is narrowed only in the first and last year of the range, and the day
        // wheel only in the first and last month; elsewhere they run 1-12 and 1 to the month's
        // length.
        boolean startYear = year == startDate.get(Calendar.YEAR);
        boolean endYear = year == endDate.get(Calendar.YEAR);
        boolean startMonth = startYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endDate.get(Calendar.MONTH) + 1;
        setRange(yearPicker, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), year);
        setRange(monthPicker, startYear ? startDate.get(Calendar.MONTH) + 1 : 1,
                endYear ? endDate.get(Calendar.MONTH) + 1 : 12, month);
        // For example, if the start is the 15th of month 3 and the selected date falls in that
        // year and month, the day wheel runs from 15 to the last day of that month.
        setRange(dayPicker, startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Lowering the min to 0 first means the old min never sits above the new max while the max
        // changes; the real min is set after.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        // Wrapping is switched off last, because changing the bounds can turn it back on.
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Keeps year, month and day at midnight in the default time zone and drops the time.
     */
    private static Calendar day(Calendar calendar) {
        return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = day(startDate);
        update();
    }

    /**
     * The end date counts as a whole day.
     */
    public void setEndDate(Calendar endDate) {
        this.endDate = day(endDate);
        // Next midnight minus one millisecond makes the end bound the last instant of the given
        // day, so a date selected on that day is not after it.
        this.endDate.add(Calendar.DAY_OF_MONTH, 1);
        this.endDate.add(Calendar.MILLISECOND, -1);
        update();
    }

    /**
     * Shows the date and tells the listener, as a change of the wheels does; a null date keeps the
     * current one.
     */
    public void setSelectedDate(Calendar selectedDate) {
        if (selectedDate != null) {
            // Truncated before update, so the range checks compare whole days.
            this.selectedDate = day(selectedDate);
            update();
            if (onSelectedDateChangedListener != null) {
                // The listener receives a clone, so changing it does not move the picker's own
                // date.
                onSelectedDateChangedListener.onSelectedDateChanged((Calendar) this.selectedDate.clone());
            }
        }
    }

    /**
     * 3: year, month and day; 4: year and month.
     */
    public void setType(int type) {
        // Any type other than 4 shows the day wheel; even when the wheel is hidden, its value
        // still goes into the date built on a wheel change.
        dayPicker.setVisibility(type == 4 ? View.GONE : View.VISIBLE);
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.onSelectedDateChangedListener = listener;
    }

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar selectedDate);
    }
}
