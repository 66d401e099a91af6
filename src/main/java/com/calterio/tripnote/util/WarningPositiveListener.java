/*
 * Handles the positive button of a warning dialog. It drops the Activity-managed dialog for the
 * request code, reports onPositiveClick when a callback exists, then dismisses the dialog.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class WarningPositiveListener implements View.OnClickListener {
    final Context context;
    final int requestCode;
    final WarningCallback callback;
    final Dialog dialog;

    WarningPositiveListener(Context context, int requestCode, WarningCallback callback, Dialog dialog) {
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(requestCode);
        }
        if (callback != null) {
            callback.onPositiveClick(requestCode);
        }
        // dismiss() rather than cancel() keeps WarningCancelListener from adding an
        // onNegativeClick after the positive one.
        dialog.dismiss();
    }
}
