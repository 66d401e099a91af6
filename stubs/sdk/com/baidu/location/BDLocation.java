// Stand-in for a location result: getLocType() type code (61 = fix), getLatitude(), getLongitude().
package com.baidu.location;

/**
 * Holds a type code and coordinates fixed at construction.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	private final int type;
	private final double latitude, longitude;

	public BDLocation(int type, double latitude, double longitude) {
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() { return type; }

	public double getLatitude() { return latitude; }

	public double getLongitude() { return longitude; }
}
