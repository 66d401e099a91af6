/*
 * Decides what a cancel of a warning dialog means. When dismissOnCancel is set, it drops the
 * Activity-managed dialog, reports the cancel to the callback as a negative click and dismisses
 * the dialog. Otherwise it does nothing.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

final class WarningCancelListener implements DialogInterface.OnCancelListener {
    final boolean dismissOnCancel;
    final Context context;
    final int requestCode;
    final WarningCallback callback;
    final Dialog dialog;

    WarningCancelListener(boolean dismissOnCancel, Context context, int requestCode, WarningCallback callback, Dialog dialog) {
        this.dismissOnCancel = dismissOnCancel;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // showThreeButtonDialog and its wrappers always pass true. False comes only from calling
        // showWarningDialog directly.
        if (dismissOnCancel) {
            if (context instanceof Activity) {
                ((Activity) context).removeDialog(requestCode);
            }
            if (callback != null) {
                callback.onNegativeClick(requestCode);
            }
            // Uses the Dialog stored at construction; the method's parameter is not used.
            this.dialog.dismiss();
        }
    }
}
