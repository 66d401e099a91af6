/*
 * Wraps screen launches in static calls: one opens the main screen, and the other opens the trip
 * check screen for a note, identified by its id.
 */
package com.calterio.tripnote.util;

import android.content.Context;

import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.publish.view.CheckTripActivity;
import com.calterio.tripnote.storage.model.NoteModel;

public class Navigation {
    public static void openMainActivity(Context context) {
        MainActivity.start(context);
    }

    public static void openCheckTripActivity(Context context, NoteModel noteModel) {
        CheckTripActivity.start(context, noteModel.id);
    }
}
