// Stand-in for a location result: d() type code (61 = fix), a() latitude, b() longitude.
package com.baidu.location;

public class a {
	private final int type;
	private final double latitude, longitude;

	public a(int type, double latitude, double longitude) {
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int d() { return type; }

	public double a() { return latitude; }

	public double b() { return longitude; }
}
