/*
 * Rebuilds ImageItem objects from a Parcel through ImageItem's Parcel constructor, and allocates
 * typed arrays during unmarshalling.
 */
package com.calterio.tripnote.activity.publish;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageItemCreator implements Parcelable.Creator<ImageItem> {
    @Override
    public ImageItem createFromParcel(Parcel source) {
        return new ImageItem(source);
    }

    @Override
    public ImageItem[] newArray(int size) {
        return new ImageItem[size];
    }
}
