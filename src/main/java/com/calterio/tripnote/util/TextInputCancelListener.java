/*
 * Button-click half of the text-input dialog's Cancel path, leading into the cancel listener that
 * showTextInputDialog installs.
 */
package com.calterio.tripnote.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Cancels the dialog without handing on the text: cancel() brings onDismissed through
 * DialogCancelListener. A null callback skips it.
 */
final class TextInputCancelListener implements View.OnClickListener {
    final EditText input;
    final Context context;
    final int requestCode;
    final TextInputCallback callback;
    final Dialog dialog;

    TextInputCancelListener(EditText input, Context context, int requestCode, TextInputCallback callback,
                            Dialog dialog) {
        this.input = input;
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // removeDialog runs even when no callback was given, so the managed dialog for requestCode
        // is cleared either way.
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(requestCode);
        }
        // With a null callback this click leaves the dialog on screen, because cancel() is the
        // only step here that closes it.
        if (callback != null) {
            dialog.cancel();
        }
    }
}
