/*
 * Turns a tap on a list row into a selection. It stores the row position in the shared
 * DialogUtils.selectedIndex, closes the dialog and reports that index to the callback.
 */
package com.calterio.tripnote.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;
    final ChoiceCallback listener;
    final int requestCode;
    final CharSequence[] items;

    ChoiceItemClickListener(Dialog dialog, ChoiceCallback listener, int requestCode, CharSequence[] items) {
        this.dialog = dialog;
        this.listener = listener;
        this.requestCode = requestCode;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        DialogUtils.selectedIndex = position;
        // cancel() rather than dismiss() also fires ChoiceCancelListener, so onCancelled reaches
        // the callback as well.
        dialog.cancel();
        listener.onItemSelected(requestCode,items,DialogUtils.selectedIndex);
    }
}
