/*
 * Receives the date chosen in DialogUtils' date picker as a long time value.
 */
package com.calterio.tripnote.util;

public interface DateSetCallback {
    void onDateSet(long time);
}
