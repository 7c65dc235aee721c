package com.example.topmobilerepair.CalendarPicker.listeners;

import java.util.Date;

/**
 * Callbacks for date events; implementers must handle all three methods.
 */
public interface DateSelectListener {
    /**
     * Called when a date object is selected.
     */
    public void dateSelect(Date date);
    public void dateLongSelect(Date date);
    public void dateTodaySet(Date date);
}
