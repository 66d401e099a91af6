/*
 * Parcelable creator that rebuilds PoiMarker objects through PoiMarker(Parcel) and makes arrays
 * typed as PoiMarker.
 */
package com.calterio.tripnote.activity.publish.view;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiMarkerCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new PoiMarker(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new PoiMarker[size];
	}


}
