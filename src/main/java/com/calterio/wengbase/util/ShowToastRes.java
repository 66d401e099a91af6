/*
 * Runnable that shows a short toast from a string resource id through the application context;
 * AppUtils.showToastRes posts it to the main handler.
 */
package com.calterio.wengbase.util;

import android.widget.Toast;

import com.calterio.tripnote.TripnoteApp;

final class ShowToastRes implements Runnable {
    final int resId;


    ShowToastRes(int resId) {
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(TripnoteApp.getInstance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
