/*
 * Turns a provider uri and an optional caller selection into the table, where clause and arguments
 * that a SQLite call takes, and exposes them as public fields.
 */
package com.calterio.tripnote.storage;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Table and selection of a provider uri: content://authority/table[/rowid]. A row id narrows the
 * selection to that row (the note tables have no _id column, so SQLite's rowid is used).
 */
public class UriQuery {
    public String table;
    public String selection;
    public String[] selectionArgs;

    public UriQuery(Uri uri) {
        this(uri, null, null);
    }

    public UriQuery(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        // A uri with no path segment throws here. Segments after the second are ignored.
        table = segments.get(0);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        if (segments.size() > 1) {
            this.selection = TextUtils.isEmpty(selection) ? "rowid=?" : "(" + selection + ") AND rowid=?";
            int count = selectionArgs == null ? 0 : selectionArgs.length;
            this.selectionArgs = new String[count + 1];
            for (int i = 0; i < count; i++) {
                this.selectionArgs[i] = selectionArgs[i];
            }
            this.selectionArgs[count] = segments.get(1);
        }
    }
}
