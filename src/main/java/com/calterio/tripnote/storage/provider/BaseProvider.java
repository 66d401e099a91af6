/*
 * Implements a generic ContentProvider over whatever SQLiteOpenHelper a subclass places in
 * dbHelper, resolving each request's table and selection through UriQuery from the incoming uri.
 * Writes that change rows notify observers of the uri, and query cursors watch the request uri so
 * they see those notifications.
 */
package com.calterio.tripnote.storage.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.calterio.tripnote.storage.UriQuery;

public class BaseProvider extends ContentProvider {

    /**
     * Null here; each subclass must assign it in onCreate before any query or write arrives.
     */
    protected SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);
        SQLiteQueryBuilder sql = new SQLiteQueryBuilder();
        sql.setTables(query.table);

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = sql.query(db, projection, query.selection, query.selectionArgs, null, null,
                sortOrder);

        // Lets observers of this cursor re-query when notifyUriChange fires for the same uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    // notifies observers unless the uri carries notify=false
    private void notifyUriChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // Any value other than "true", such as notify=0, suppresses the notification just as false
        // does.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriQuery query = new UriQuery(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long newId = db.insert(query.table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id yields a result uri.
        // The id is added as a path segment and the query stays, e.g.
        // .../table_photos_poi/5?notify=true.
        if (newId > 0) {
            Uri ret = ContentUris.withAppendedId(uri, newId);
            notifyUriChange(ret);
            return ret;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.delete(query.table, query.selection, query.selectionArgs);
        // Observers hear only of deletes that removed at least one row.
        if (count > 0) {
            notifyUriChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriQuery query = new UriQuery(uri, selection, selectionArgs);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(query.table, values, query.selection, query.selectionArgs);
        // As with delete, an update matching no rows sends no notification.
        if (count > 0) {
            notifyUriChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        final UriQuery query = new UriQuery(uri, null, null);
        // selection is passed in as null, so the item type appears only when UriQuery derives a
        // selection from the uri itself.
        if (TextUtils.isEmpty(query.selection)) {
            return "vnd.android.cursor.dir/" + query.table;
        }
        return "vnd.android.cursor.item/" + query.table;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int inserted = 0;
        UriQuery query = new UriQuery(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction for the whole batch saves committing each row separately.
        db.beginTransaction();

        for (ContentValues cv : values) {
            // A failing row is logged and skipped, and the other rows still commit because the
            // transaction is marked successful regardless.
            try {
                long newID = db.insert(query.table, null, cv);
                if (newID > 0) {
                    inserted++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // Notifies even when nothing was inserted.
        notifyUriChange(uri);
        return inserted;
    }
}
