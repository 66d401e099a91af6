/*
 * Serves the per-user notes database through BaseProvider and holds the table names and uris
 * shared with UserNotesDbHelper and callers.
 */
package com.calterio.tripnote.storage.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.calterio.wengbase.util.Prefs;

public class UserNotesProvider extends BaseProvider {

    public static final String TAG = UserNotesProvider.class.getSimpleName();

    static String dbName = "usernotes";
    static String userNotesTable = "table_user_notes";
    static String notesContentTable = "table_notes_content";

    /**
     * Both stay null until updateTableNames runs with a non-empty login uid.
     */
    public static Uri userNotesUri, notesContentUri;

    public static void updateTableNames() {
        String loginUid = Prefs.getStringOrDefault("loginUid", "");

        // An empty uid leaves names and uris as they were; uid 42 gives table_user_notes42 and
        // table_notes_content42.
        if (!TextUtils.isEmpty(loginUid)) {
            userNotesTable = "table_user_notes" + loginUid;
            notesContentTable = "table_notes_content" + loginUid;
            userNotesUri = Uri.parse("content://com.calterio.tripnote.usernotesprovider/"
                    + userNotesTable + "?notify=true");
            notesContentUri = Uri.parse("content://com.calterio.tripnote.usernotesprovider/"
                    + notesContentTable + "?notify=true");
        }

    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        dbHelper = new UserNotesDbHelper(getContext());
        return true;
    }
}
