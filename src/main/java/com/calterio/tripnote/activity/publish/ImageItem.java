/*
 * Carries a picked photo's file path, location and timestamp between activities as a Parcelable.
 * The parcel constructor reads the fields in exactly the order that writeToParcel writes them.
 */
package com.calterio.tripnote.activity.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.calterio.wengbase.task.ListItem;

public class ImageItem extends ListItem implements Parcelable {
    public String path;
    
    public double latitude;
    
    public double longitude;
    
    public long timestamp;
    
    public ImageItem() {

    }

    /**
     * Reads must keep the same order and types as writeToParcel. Changing one side alone shifts
     * every later field.
     */
    ImageItem(Parcel parcel) {
        super();
        path = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        timestamp = parcel.readLong();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeLong(timestamp);
    }
    
    /**
     * Android looks up this static CREATOR field to rebuild items from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ImageItemCreator();

}
