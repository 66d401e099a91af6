/*
 * Rebuilds a GAMapOption from a parcel, reading six flag ints and then padding in the order
 * GAMapOption.writeToParcel wrote them. Each value is applied through the option's setters.
 */
package com.calterio.widget.map.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GAMapOptionCreator implements Parcelable.Creator {
    public GAMapOption readOption(Parcel parcel) {
        // Reads must follow write order exactly; swapping two would swap the settings they
        // restore.
        int compass = parcel.readInt();
        int zoomControls = parcel.readInt();
        int rotate = parcel.readInt();
        int tilt = parcel.readInt();
        int scroll = parcel.readInt();
        int zoom = parcel.readInt();
        int padding = parcel.readInt();
        // Every default of the new instance is overwritten below.
        GAMapOption option = new GAMapOption();
        // Only 1 counts as true; any other int becomes false.
        option.setCompassEnabled(compass == 1);
        option.setZoomControlsEnabled(zoomControls == 1);
        option.setRotateEnabled(rotate == 1);
        option.setTiltEnabled(tilt == 1);
        option.setScrollEnabled(scroll == 1);
        option.setZoomEnabled(zoom == 1);
        option.setPadding(padding);
        return option;
    }
    
    public GAMapOption[] newOptionArray(int size) {
        return new GAMapOption[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readOption(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
        // A typed GAMapOption array is returned through the raw Object[] signature.
        return this.newOptionArray(size);
    }
}
