/*
 * Handles the OK button of the text-input dialog. It captures the typed text, drops the
 * Activity-managed dialog for the request code, then cancels the dialog and passes the text to
 * onTextEntered.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

final class TextInputOkListener implements View.OnClickListener {
    final EditText input;
    final Context context;
    final int requestCode;
    final TextInputCallback callback;
    final Dialog dialog;

    TextInputOkListener(EditText input, Context context, int requestCode, TextInputCallback callback,
                   Dialog dialog) {
        this.input = input;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Captured before any teardown. An empty box gives an empty string, not null.
        final String value = input.getText().toString();
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(requestCode);
        }
        // A null callback means the dialog is neither cancelled nor the text reported.
        if (callback != null) {
            dialog.cancel();
            callback.onTextEntered(requestCode, value);
        }
    }
}
