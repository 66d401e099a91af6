package com.calterio.tripnote.util;

/**
 * OK reports through onTextEntered; onDismissed comes from any cancel (OK closes with one too).
 */
public interface TextInputCallback {
    void onDismissed(int requestCode);
    void onTextEntered(int requestCode, String value);
}
