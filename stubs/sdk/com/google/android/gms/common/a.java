// Stand-in for the Play services error thrown when the maps cannot be initialised.
package com.google.android.gms.common;

public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
