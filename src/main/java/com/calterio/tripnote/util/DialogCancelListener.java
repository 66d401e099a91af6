/*
 * Handles cancellation of the text-input dialog: it drops the Activity-managed dialog for the
 * request code, then reports onDismissed.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final int requestCode;
    final TextInputCallback callback;

    DialogCancelListener(Context context, int requestCode, TextInputCallback callback) {
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(requestCode);
        }
        // Both the OK and Cancel buttons cancel the dialog, so this runs after either of them as
        // well as after a back press.
        if (callback != null) {
            callback.onDismissed(requestCode);
        }
    }
}
