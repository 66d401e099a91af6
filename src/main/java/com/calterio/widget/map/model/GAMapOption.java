/*
 * Map UI settings: compass, zoom controls, rotate, tilt, scroll and zoom gestures, plus padding.
 * Every flag defaults to true except tilt, which defaults to false, and padding defaults to 0.
 * writeToParcel stores the six flags as 1 or 0 and then padding. GAMapOptionCreator reads them
 * back in that order through the setters.
 */
package com.calterio.widget.map.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class GAMapOption implements Parcelable {
	/** 显示指南针 */
	private boolean compassEnabled = true;
	/** 缩放控制 */
	private boolean zoomControlsEnabled = true;

	/** 旋转手势 */
	private boolean rotateEnabled = true;
	/** 倾斜手势 */
	private boolean tiltEnabled = false;
	/** 平移 */
	private boolean scrollEnabled = true;
	/** 缩放手势 */
	private boolean zoomEnabled = true;
	/**
	 * Defaults to 0; this class has no getter for it, so it is read back only through the parcel.
	 */
	private int padding;

	/**
	 * 设置地图边距
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	/**
	 * 设置是否显示指南针
	 */
	public void setCompassEnabled(boolean enabled) {
		this.compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	/**
	 * 设置地图缩放控件是否显示
	 */
	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	/**
	 * 设置地图旋转手势是否使能,默认为true
	 */
	public void setRotateEnabled(boolean enabled) {
		this.rotateEnabled = enabled;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	/**
	 * 设置地图倾斜手势是否可用
	 */
	public void setTiltEnabled(boolean enabled) {
		this.tiltEnabled = enabled;
	}

	/**
	 * @return true表示地图手势平移可用, false表示不可用.默认为true.
	 */
	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match GAMapOptionCreator.readOption: compass, zoom controls, rotate, tilt,
		// scroll, zoom, then padding.
		dest.writeInt(compassEnabled ? 1 : 0);
		dest.writeInt(zoomControlsEnabled ? 1 : 0);
		dest.writeInt(rotateEnabled ? 1 : 0);
		dest.writeInt(tiltEnabled ? 1 : 0);
		dest.writeInt(scrollEnabled ? 1 : 0);
		dest.writeInt(zoomEnabled ? 1 : 0);
		dest.writeInt(padding);
	}

	/**
	 * Reading is delegated to GAMapOptionCreator.
	 */
	public static final Creator CREATOR = new GAMapOptionCreator();
}
