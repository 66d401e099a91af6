/*
 * Map-library-independent marker holding coordinates, an optional icon and a title. It can also
 * hold references to markers from two map libraries, and showInfoWindow forwards to whichever is
 * set. Parcelling writes latitude, longitude, an icon flag with the optional bitmap, and the
 * title. BaseMarkerCreator reads these back in that same order.
 */
package com.calterio.widget.map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.Marker;

public class BaseMarker implements Parcelable{
	protected double latitude;
	protected double longitude;
	protected Bitmap icon = null;
	private String title = "";
	/**
	 * Either, both or neither of these map markers may be set; neither is written to a parcel.
	 */
	private Marker amapMarker;
	private com.google.android.gms.maps.model.Marker googleMarker;
	
	public BaseMarker(){}
	
	public BaseMarker(double latitude,double longitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}
	/**
	 * 获取图标
	 */
	public Bitmap getIcon(){
		return this.icon;
	}
	public void setIcon(Bitmap icon){
		this.icon = icon;
	}
	/**
	 * 设置高德地图marker
	 */
	public void setAmapMarker(Marker marker) {
		amapMarker = marker;
	}
	/**
	 * 设置Google地图marker
	 */
	public void setGoogleMarker(com.google.android.gms.maps.model.Marker marker) {
		googleMarker = marker;
	}
	public final void setTitle(String title){
		this.title = title;
	}
	/**
	 * 获取纬度
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * 获取经度
	 */
	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * 显示气泡
	 */
	public final void showInfoWindow(){
		// Forwards to every map marker that is set; with none set, nothing happens.
		if(googleMarker != null){
			googleMarker.showInfoWindow();
		}
		if(amapMarker != null){
			amapMarker.showInfoWindow();
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match BaseMarkerCreator.readMarker; a recycled icon is written as
		// absent.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		// 先写入是否带有图标，读取时据此决定是否读取Bitmap
		if(icon != null && !icon.isRecycled()){
			dest.writeInt(1);
			icon.writeToParcel(dest, flags);
		}else{
			dest.writeInt(0);
		}
		dest.writeString(title);
	}
	
	/**
	 * Reading is delegated to BaseMarkerCreator.
	 */
	public static final Parcelable.Creator CREATOR = new BaseMarkerCreator();
}
