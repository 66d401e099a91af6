/*
 * Creates the notes schema in the database named by UserNotesProvider.dbName: one table of note
 * headers and one of note content rows, each indexed on the ids used to find them. Table names
 * come from UserNotesProvider's static fields, which updateTableNames rewrites with the logged-in
 * user's id, so each user gets a separate pair of tables inside one database file.
 */
package com.calterio.tripnote.storage.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calterio.wengbase.util.AppLog;

public class UserNotesDbHelper extends BaseDbHelper {

    public UserNotesDbHelper(Context context) {
        super(context, UserNotesProvider.dbName, null, 1);

    }

    @Override
    public void createTables() {
        // From onCreate the field is already set; when called directly it may be null, and
        // getWritableDatabase can then trigger onCreate and a nested createTables, which IF NOT
        // EXISTS keeps harmless.
        if (db == null) {
            db = getWritableDatabase();
        }

        // Must run before the CREATE statements so they use the current uid's names. Since
        // onCreate runs only when the file is first made, tables for a uid that logs in later
        // exist only if createTables is called again.
        UserNotesProvider.updateTableNames();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + UserNotesProvider.userNotesTable + " (local_id LONG,"
                + "user_id TEXT,"// userId
                + "title TEXT,"// title
                + "create_time LONG,"// createTime
                + "modify_time LONG,"// modifyTime
                + "status TEXT,"// status
                + "url TEXT,"// url
                + "netid LONG,"// netId
                + "cover TEXT,"// cover
                + "note_type TEXT,"// note_type
                + "extra_one TEXT," // extra property one
                + "extra_two TEXT," // extra property two
                + "extra_three TEXT" + ");");        
        // These indexes serve lookups of a note by local id, server id and cover.
        db.execSQL("CREATE INDEX IF NOT EXISTS local_id_index ON "+UserNotesProvider.userNotesTable
                + " (local_id);");
        
        db.execSQL("CREATE INDEX IF NOT EXISTS net_id_index ON "+UserNotesProvider.userNotesTable
                + " (netid);");
        
        db.execSQL("CREATE INDEX IF NOT EXISTS cover_index ON "+UserNotesProvider.userNotesTable
                + " (cover);");
        AppLog.verbose(UserNotesProvider.TAG,
                "\"CREATE TABLE IF NOT EXISTS \" + TABLE_USER_NOTES");

        // Content rows tie to their note through local_id; the indexes below serve lookups by note
        // and by content_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + UserNotesProvider.notesContentTable + " (content_id INTEGER,"// contentid
                + "local_id TEXT,"// noteid
                + "net_image_url TEXT,"// image url
                + "text TEXT,"// text
                + "local_path TEXT,"// local image path
                + "take_time LONG,"// take time
                + "ratio DOUBLE,"
                + "send_success BYTE,"
                + "poi_id TEXT,"
                + "poi_name TEXT,"
                + "longitude DOUBLE,"
                + "latitude DOUBLE,"
                + "poi_type BYTE,"
                + "content_type INTEGER,"
                + "remote_id TEXT,"
                + "extra_one TEXT," // extra property one
                + "extra_two TEXT," // extra property two
                + "extra_three TEXT" + ");");
        
        db.execSQL("CREATE INDEX IF NOT EXISTS note_id_index ON "+UserNotesProvider.notesContentTable
                + " (local_id);");
        
        db.execSQL("CREATE INDEX IF NOT EXISTS content_id_index ON "+UserNotesProvider.notesContentTable
                + " (content_id);");                   
        AppLog.verbose(UserNotesProvider.TAG,
                "\"CREATE TABLE IF NOT EXISTS \" + TABLE_NOTES_CONTENT");
    }

    /**
     * The helper version stays 1, so this is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
