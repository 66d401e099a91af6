// Stand-in for the location client options; nothing here depends on them.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	/**
	 * These setters store nothing, unlike the real options class.
	 */
	public void setOpenGps(boolean openGps) {}

	public void setCoorType(String coordinateType) {}

	public void setScanSpan(int scanSpanMs) {}

	public void setPriority(int priority) {}

	public void setProdName(String productName) {}
}
