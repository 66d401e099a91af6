/*
 * Exposes photos.db through BaseProvider; CONTENT_URI names table_photos_poi and requests change
 * notifications with notify=true.
 */
package com.calterio.tripnote.storage.provider;

import android.net.Uri;

public class PhotoProvider extends BaseProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.calterio.tripnote.photoprovider/table_photos_poi?notify=true");

    @Override
    public boolean onCreate() {
        super.onCreate();
        dbHelper = new PhotoDbHelper(getContext());
        return true;
    }

}
