/*
 * Defines the photos.db schema: one table linking an image path to city and place details, indexed
 * on image_path for lookups by file path.
 */
package com.calterio.tripnote.storage.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class PhotoDbHelper extends BaseDbHelper {

    public PhotoDbHelper(Context context) {
        super(context, "photos.db", null, 1);
    }

    @Override
    public void createTables() {
        // Runs only from onCreate, so db is already set.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_photos_poi (_id INTEGER PRIMARY KEY autoincrement,"
                + "image_path TEXT,"
                + "city TEXT,"
                + "poi_id TEXT,"
                + "poi_name TEXT,"
                + "poi_type TEXT,"
                + "EXIST_IN_GALLERY BYTE,"
                + "create_time TEXT" + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS image_path_index ON table_photos_poi (image_path);");
    }

    /**
     * The helper version stays 1, so SQLiteOpenHelper never calls this.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
