/*
 * Month-grid date picker shown as a dialog fragment. gridChanged rebuilds the header texts and
 * every day cell from shownMonth, startDate and endDate. Each cell's click and long-click handlers
 * call dateSelect or dateLongSelect, which update the selection and redraw through gridChanged.
 * Save passes the picked days, truncated to midnight, to the callback. Cancel, back and an outside
 * tap call onCancelled. The callback is invoked without a null check, so setCallback must be
 * called before the user can save or cancel; both setters return this so they chain.
 */
package com.example.topmobilerepair.CalendarPicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.example.topmobilerepair.CalendarPicker.listeners.DateSelectListener;
import com.example.topmobilerepair.CalendarPicker.listeners.DialogCompleteListener;
import com.example.topmobilerepair.CalendarPicker.listeners.GridChangeListener;
import com.example.topmobilerepair.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows one month of days. A tap picks the start day, a second tap on a later day the end (in
 * single mode a tap only picks the start). Save hands the dates to the callback, with a null end
 * for one day, and closes; cancel tells the callback and closes.
 */
public class RangeCalendarDialog extends DialogFragment
        implements DateSelectListener, GridChangeListener, DialogCompleteListener {

    /**
     * Receives the outcome. Both dates are null if nothing was picked, and endDate is null for a
     * single day. This class always passes 0 for hour and minute.
     */
    public interface Callback {
        void onCancelled();

        void onDataSelected(Calendar startDate, Calendar endDate, int hour, int minute);
    }

    /**
     * Both formats use the default locale, so the month name in the header follows it.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Only its year and month matter for drawing, since gridChanged copies it and moves to day 1.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private boolean single;
    private Callback callback;
    /**
     * Cell dates are at local midnight. endDate is set only after a later day is tapped, so
     * startDate is before endDate whenever both are set.
     */
    private Date startDate, endDate;

    private GridLayout calendarGrid;
    private TextView selectedMonthTV, selectedPeriodTV;

    public RangeCalendarDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public RangeCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields that gridChanged needs, so dateTodaySet at the end must run
        // after these lookups.
        View view = inflater.inflate(R.layout.range_calendar_main, container, false);
        calendarGrid = view.findViewById(R.id.calendarGrid);
        selectedMonthTV = view.findViewById(R.id.txtSelectedMonth);
        selectedPeriodTV = view.findViewById(R.id.txtSelectedPeriod);
        // The arrows change only what is shown, not the selection. Calendar.add rolls the year, so
        // January minus one month gives December of the year before.
        view.findViewById(R.id.btnMonthPrev).setOnClickListener(v -> {
            shownMonth.add(Calendar.MONTH, -1);
            gridChanged();
        });
        view.findViewById(R.id.btnMonthNext).setOnClickListener(v -> {
            shownMonth.add(Calendar.MONTH, 1);
            gridChanged();
        });
        view.findViewById(R.id.txtCancel).setOnClickListener(v -> {
            callback.onCancelled();
            dismiss();
        });
        view.findViewById(R.id.txtSave).setOnClickListener(v -> complete());
        dateTodaySet(new Date());
        return view;
    }

    /** Back or a tap outside cancels like the cancel button. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        callback.onCancelled();
    }

    /** Shows the month of the given day. */
    @Override
    public void dateTodaySet(Date date) {
        shownMonth.setTime(date);
        gridChanged();
    }

    @Override
    public void dateSelect(Date date) {
        // A tap starts a new selection when nothing is picked yet, a range is already complete,
        // single mode is on, or the day is not after the start; otherwise it closes the range.
        // Example: tapping 10 and then 14 gives 10–14, a third tap on 12 makes 12 the new start,
        // and tapping 8 right after 10 moves the start to 8.
        if (startDate == null || endDate != null || single || !date.after(startDate)) {
            startDate = date;
            endDate = null;
        } else {
            endDate = date;
        }
        gridChanged();
    }

    /** A long press picks that day alone. */
    @Override
    public void dateLongSelect(Date date) {
        startDate = date;
        endDate = null;
        gridChanged();
    }

    /** Redraws the shown month and the selected period. */
    @Override
    public void gridChanged() {
        selectedMonthTV.setText(monthFormat.format(shownMonth.getTime()));
        if (startDate == null) {
            selectedPeriodTV.setText("");
        } else if (endDate == null) {
            selectedPeriodTV.setText(dayFormat.format(startDate));
        } else {
            selectedPeriodTV.setText(getString(R.string.range_calendar_dates_period,
                    dayFormat.format(startDate), dayFormat.format(endDate)));
        }

        // Rebuilt from scratch each time, so old cells and their listeners go away.
        calendarGrid.removeAllViews();
        // Cell dates come from startOfDay, so the equals checks below match the selection fields
        // exactly.
        Calendar day = startOfDay(shownMonth.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Empty cells before the first day, so each day stands under its weekday.
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            calendarGrid.addView(inflater.inflate(R.layout.range_calendar_single_cell, calendarGrid, false));
        }
        // Stops once add crosses into the next month, so a month gets 28 to 31 day cells.
        while (day.get(Calendar.MONTH) == month) {
            // getTime gives a new Date for each cell, so each listener keeps its own day while day
            // moves on.
            Date date = day.getTime();
            TextView cell = (TextView) inflater.inflate(R.layout.range_calendar_single_cell, calendarGrid, false);
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // The two ends get the selected background and the days strictly between them get the
            // middle one. With endDate null, only the start is marked.
            if (date.equals(startDate) || date.equals(endDate)) {
                cell.setBackgroundResource(R.drawable.range_calendar_selected_day);
            } else if (endDate != null && date.after(startDate) && date.before(endDate)) {
                cell.setBackgroundResource(R.drawable.range_calendar_middle_day);
            }
            cell.setOnClickListener(v -> dateSelect(date));
            // Returning true consumes the long press, so the click handler does not also run.
            cell.setOnLongClickListener(v -> {
                dateLongSelect(date);
                return true;
            });
            calendarGrid.addView(cell);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Save: hands the picked days to the callback, then closes. */
    @Override
    public void complete() {
        // Passes fresh midnight copies of the selection, not the fields themselves.
        callback.onDataSelected(startDate == null ? null : startOfDay(startDate),
                endDate == null ? null : startOfDay(endDate), 0, 0);
        dismiss();
    }

    /**
     * Builds a new Calendar in the default time zone set to the given day at 00:00:00.000.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
