package com.example.topmobilerepair.CalendarPicker.listeners;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface DialogCompleteListener {
    /**
     * Called when the dialog is completed.
     */
    public void complete();
}
