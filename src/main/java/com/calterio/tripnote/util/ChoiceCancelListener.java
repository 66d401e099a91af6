/*
 * Handles cancellation of the single-choice dialog built by DialogUtils. It drops the
 * Activity-managed dialog for the request code, then reports the cancel together with the original
 * item array.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final int requestCode;
    final ChoiceCallback callback;
    final CharSequence[] items;

    ChoiceCancelListener(Context context, int requestCode, ChoiceCallback callback, CharSequence[] items) {
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // removeDialog exists only on Activity, so any other context skips this step.
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(requestCode);
        }
        // An item click also cancels the dialog, so callers receive onCancelled for selections
        // too, not only for a back press.
        if (callback != null) {
            callback.onCancelled(requestCode,items);
        }
    }
}
