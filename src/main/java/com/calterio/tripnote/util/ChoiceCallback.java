/*
 * Reports a single-choice dialog's outcome, tagged with the request code and items.
 */
package com.calterio.tripnote.util;

public interface ChoiceCallback {
    void onCancelled(int requestCode, CharSequence[] items);
    void onItemSelected(int requestCode, CharSequence[] items, int selectedIndex);
}
