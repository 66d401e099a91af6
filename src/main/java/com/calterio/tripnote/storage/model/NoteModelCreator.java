/*
 * Builds NoteModel objects for Android's Parcelable machinery; createFromParcel delegates to
 * NoteModel's package-private Parcel constructor.
 */
package com.calterio.tripnote.storage.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteModelCreator implements Parcelable.Creator {
    @Override
    public NoteModel createFromParcel(Parcel source) {
        return new NoteModel(source);
    }

    @Override
    public NoteModel[] newArray(int size) {
        return new NoteModel[size];
    }
}
