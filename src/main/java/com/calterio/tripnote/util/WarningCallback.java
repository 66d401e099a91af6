/*
 * Reports warning-dialog button clicks; a dismissable cancel also arrives as onNegativeClick.
 */
package com.calterio.tripnote.util;

public interface WarningCallback {
    void onPositiveClick(int requestCode);
    void onNegativeClick(int requestCode);
    void onNeutralClick(int requestCode);
}
