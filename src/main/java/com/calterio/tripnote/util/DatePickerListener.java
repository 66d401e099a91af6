/*
 * Turns the day a DatePickerDialog reports into milliseconds at the start of that day in the
 * default time zone, and passes them on.
 */
package com.calterio.tripnote.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Hands the picked day to the callback as a time value (month is 0-based, as Calendar takes it).
 */
final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DateSetCallback callback;

    DatePickerListener(DateSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance() fills in the current time of day. clear() zeroes those fields, so
        // the result is midnight and two picks of the same day give the same value.
        cal.clear();
        cal.set(year, month, day);
        // With no callback, the picked day is dropped.
        if (callback != null) {
            callback.onDateSet(cal.getTimeInMillis());
        }
    }
}
