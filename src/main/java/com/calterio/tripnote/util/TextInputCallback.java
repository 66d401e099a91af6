package com.calterio.tripnote.util;

/**
 * Both text-input buttons report through onTextEntered; onDismissed comes from any cancel.
 */
public interface TextInputCallback {
    void onDismissed(int requestCode);
    void onTextEntered(int requestCode, String value);
}
