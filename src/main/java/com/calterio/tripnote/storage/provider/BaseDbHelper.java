/*
 * Stores the database in a field before calling createTables, so subclasses can issue their CREATE
 * statements when SQLiteOpenHelper first creates the database file.
 */
package com.calterio.tripnote.storage.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Null until onCreate runs.
     */
    protected SQLiteDatabase db;

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public abstract void createTables();
}
