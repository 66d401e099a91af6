/*
 * Runnable that shows a short toast with the given text through the application context;
 * AppUtils.showToast posts it only for non-empty text.
 */
package com.calterio.wengbase.util;

import android.widget.Toast;

import com.calterio.tripnote.TripnoteApp;

final class ShowToastText implements Runnable {
        final CharSequence text;

        ShowToastText(CharSequence text) {
            this.text = text;
        }

        @Override
        public void run() {
            Toast.makeText(TripnoteApp.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
