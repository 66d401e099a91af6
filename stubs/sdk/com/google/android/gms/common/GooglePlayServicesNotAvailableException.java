// Stand-in for the Play services error thrown when the maps cannot be initialised.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
