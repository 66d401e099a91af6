/*
 * Parcelable creator for TripModel. createFromParcel builds a TripModel from the parcel, and
 * newArray returns a TripModel array of the requested length with null slots.
 */
package com.calterio.tripnote.activity.publish;

import android.os.Parcel;
import android.os.Parcelable;

final class TripModelCreator implements Parcelable.Creator {

	public TripModel newTripModel(Parcel parcel) {
		return new TripModel(parcel);
	}

	public TripModel[] newTripModelArray(int size) {
		return new TripModel[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return newTripModel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newTripModelArray(size);
	}

}
