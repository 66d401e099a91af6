// Stand-in for the Google Maps marker icon (nothing here draws it).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
