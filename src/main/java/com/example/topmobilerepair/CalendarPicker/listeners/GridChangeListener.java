package com.example.topmobilerepair.CalendarPicker.listeners;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface GridChangeListener {
    /**
     * Called when the grid is changed
     */
    public void gridChanged();
}
