/*
 * Rebuilds a BaseMarker from a parcel by reading fields in the order BaseMarker.writeToParcel
 * wrote them: latitude, longitude, icon flag with optional bitmap, then title.
 */
package com.calterio.widget.map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class BaseMarkerCreator implements Parcelable.Creator {
    public BaseMarker readMarker(Parcel parcel) {
        double latitude = parcel.readDouble();
        double longitude = parcel.readDouble();
        Bitmap icon = null;
        // A flag of 1 means a Bitmap follows; any other value means no icon.
        if(parcel.readInt() == 1){
            try{
            	icon = Bitmap.CREATOR.createFromParcel(parcel);
            }catch(Exception e){
            	// If the bitmap cannot be read, the trace is printed and the marker keeps a null
            	// icon.
            	e.printStackTrace();
            }
        }
        String title = parcel.readString();
        // Only coordinates, icon and title are restored; no map-library marker is attached.
        BaseMarker marker = new BaseMarker(latitude,longitude);
        marker.setIcon(icon);
        marker.setTitle(title);
        return marker;
    }
    
    public BaseMarker[] newMarkerArray(int size) {
        return new BaseMarker[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readMarker(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
        return this.newMarkerArray(size);
    }
}
