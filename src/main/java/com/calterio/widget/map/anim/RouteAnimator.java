/*
 * Moves a marker, segment by segment, along the route formed by the added markers on a Google map.
 * startRoute or startAnimation creates the moving marker and animates the camera to the first
 * segment. When that move ends, AnimationCallback resets timing and posts this Runnable on the
 * main-thread handler. run then interpolates the marker position about every 16 ms. After each
 * segment, run advances index, selects the reached marker and re-aims the camera; after the last
 * segment it calls fitRoute. index, startPoint, endPoint and startTime are shared between these
 * steps, and at least two markers must be added before starting.
 */
package com.calterio.widget.map.anim;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteAnimator implements Runnable {
	private final Interpolator interpolator = new LinearInterpolator();
	private GoogleMap map;
	/**
	 * Start of the current segment, which runs from markers[index] to markers[index + 1].
	 */
	int index = 0;
	/**
	 * Route vertices in the order addMarker received them.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * 当前选中的marker
	 */
	private Marker selectedMarker;
	/**
	 * 动画过程中的marker
	 */
	private Marker animMarker;
	/**
	 * Camera tilt for segments after the first; the first segment's camera move uses a fixed 90.
	 */
	float tilt = 90;
	float zoom = 15.5f;
	boolean cameraEnabled = true;
	long startTime = SystemClock.uptimeMillis();
	LatLng endPoint = null;// 动画路径段结束的点
	LatLng startPoint = null;// 动画路径段开始的点
	Handler handler;
	private Bitmap iconBitmap;
	boolean trackPath = false;
	/**
	 * Trail behind the moving marker; created only when trackPath is true, then grown by one point
	 * per frame.
	 */
	private Polyline routePolyline;
	private PolylineOptions polylineOptions = new PolylineOptions();
	private int routeColor;
	private int routeWidth;
	private AnimationListener listener;

	public RouteAnimator(GoogleMap map) {
		this.map = map;
		handler = new Handler(Looper.getMainLooper());
	}

	// 墨卡托投影下的纬度
	private static double mercatorY(double lat) {
		double sinLat = Math.sin(lat * Math.PI / 180.0);
		// Mercator y is clamped to ±π and halved, so the result lies in [−π/2, π/2].
		double y = Math.log((1 + sinLat) / (1 - sinLat)) / 2.0;
		return Math.max(Math.min(y, Math.PI), -Math.PI) / 2.0;
	}

	private static double zoomForScale(double sizeY, double equatorSize, double range) {
		// Base-2 log of the world scale that fits range into sizeY pixels of 256-px tiles; e.g.
		// 400 px for 1/64 of the world gives log2(100) ≈ 6.64.
		return Math.log(sizeY / equatorSize / range) / Math.log(2.0);
	}

	/**
	 * 用两个点来计算所需要的zoom
	 */
	public static int calcZoomLevel(LatLng pointCenter, LatLng pointEnd, int widthInPx, int heightInPx) {
		double rangeLat = (mercatorY(pointCenter.latitude) - mercatorY(pointEnd.latitude)) / Math.PI;
		// Callers pass northeast then southwest, so both spans are normally non-negative; a
		// negative longitude difference across the 180° meridian is wrapped by adding 360.
		double rangeLng = (pointCenter.longitude - pointEnd.longitude);
		double rangeLngPortion = (rangeLng < 0 ? rangeLng + 360 : rangeLng) / 360.0;
		// The smaller of the two axis zooms keeps both spans in view; the int cast truncates, so
		// 6.64 becomes 6.
		int zoom = (int) Math.min(
				zoomForScale(heightInPx, 256.0, rangeLat),
				zoomForScale(widthInPx, 256.0, rangeLngPortion)
				);
		return Math.min(zoom, 21);
	}

	/**
	 * 选中位于position位置的marker
	 */
	private void selectMarkerAt(int position) {
		Marker marker = markers.get(position);
		selectMarker(marker);
	}

	/**
	 * 添加路径点
	 */
	private void addPathPoint(LatLng latlng) {
		// The whole point list is read, extended and written back; routePolyline must exist, which
		// startAnimation ensures when trackPath is set.
		List<LatLng> list = routePolyline.getPoints();
		list.add(latlng);
		routePolyline.setPoints(list);
	}

	private void focusSegment(LatLng from, LatLng to) {
		float bear = bearingBetween(from, to);
		MarkerOptions anim = new MarkerOptions().position(from);
		if (iconBitmap != null) {
			anim.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
		}
		// The moving marker starts at the segment start and is kept in animMarker for run and
		// stop.
		animMarker = map.addMarker(anim);

		LatLngBounds bounds = new LatLngBounds.Builder().include(from).include(to).build();
		LatLng northeast = bounds.northeast;
		// Fits both endpoints into a 400 px square; zoom is capped at 18.
		int zoom = RouteAnimator.calcZoomLevel(northeast, bounds.southwest, 400, 400);
		if (zoom >= 18) {
			zoom = 18;
		}

		CameraPosition cp = new CameraPosition.Builder().target(from).bearing(bear + 20).tilt(90).zoom(zoom).build();
		// run is not posted here; the callback posts it only after this 2 s camera move completes.
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 2000, new AnimationCallback(this));
	}

	private float bearingBetween(LatLng latLng1, LatLng latLng2) {
		// Initial bearing in degrees east of true north from Location.bearingTo; only latitude and
		// longitude are set on each Location.
		return toLocation(latLng1).bearingTo(toLocation(latLng2));
	}

	private Location toLocation(LatLng latLng) {
		Location loc = new Location("someLoc");
		loc.setLatitude(latLng.latitude);
		loc.setLongitude(latLng.longitude);
		return loc;
	}

	/**
	 * 构建路径
	 */
	private Polyline buildRoutePolyline(int color, int width) {
		// The trail starts at the first marker; a color of 0 or a non-positive width keeps the
		// options' defaults.
		polylineOptions.add(markers.get(0).getPosition());
		if (color != 0) {
			polylineOptions.color(color);
		}
		if (width > 0) {
			polylineOptions.width(width);
		}
		return map.addPolyline(polylineOptions);
	}

	private void selectMarker(Marker marker) {
		marker.showInfoWindow();
		selectedMarker = marker;
	}

	private Polyline newRoutePolyline() {
		return buildRoutePolyline(routeColor, routeWidth);
	}

	private LatLng nextPoint() {
		// Requires index + 1 < markers.size(); List.get throws otherwise.
		return markers.get(index + 1).getPosition();
	}

	private LatLng currentPoint() {
		return markers.get(index).getPosition();
	}

	private void clearState() {

	}

	public void resetAnimation() {
		clearState();
		startTime = SystemClock.uptimeMillis();
		// Returns to the first segment, marker 0 to marker 1; with fewer than two markers,
		// nextPoint throws.
		index = 0;
		endPoint = nextPoint();
		startPoint = currentPoint();
	}

	/**
	 * 画路径的颜色和宽度
	 */
	public void setRouteStyle(int color, int thickness) {
		routeColor = color;
		routeWidth = thickness;
	}

	public void setIcon(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public void addMarker(Marker marker) {
		markers.add(marker);
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始动画
	 * 
	 * @param trackPath
	 *            是否画路径
	 */
	public void startAnimation(boolean trackPath) {
		// Reset comes first so index is 0 before the first marker is selected and focused.
		resetAnimation();
		this.trackPath = trackPath;
		selectMarkerAt(index);
		if (trackPath) {
			// The trail must exist before run starts appending to it.
			routePolyline = newRoutePolyline();
		}

		focusSegment(markers.get(index).getPosition(), markers.get(index + 1).getPosition());
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		// 先将animMarker隐藏掉，animMarker加载耗时操作回清一下
		if (null != animMarker) {
			animMarker.setVisible(false);
			animMarker.remove();
		}
		// Cancels any frame already posted to the handler.
		handler.removeCallbacks(this);
	}

	public void startRoute(boolean trackPath){
		// Animation starts only with two or more markers; the start callback fires either way.
		if(markers.size()>1){
			startAnimation(trackPath);
		}
		if(listener != null){
			listener.onAnimationStart();
		}
	}
	/**
	 * 显示所有的marker点
	 */
	public void fitRoute() {
		stop();
		LatLngBounds.Builder bc = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			bc.include(marker.getPosition());
		}
		LatLngBounds bounds = bc.build();
		// The camera jumps without animation to show every marker, with 230 px padding.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 230));
		if(listener != null){
			listener.onAnimationEnd();
		}
	}

	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();

		// Each segment takes 2500 ms. At t = 0 the marker sits on startPoint (the current marker),
		// and at t = 1 on endPoint (the next marker).
		double t = interpolator.getInterpolation((now - startTime) / 2500.0f);
		// Linear blend of each coordinate; e.g. 1250 ms into a segment gives t = 0.5, which places
		// the marker midway.
		double lat = t * endPoint.latitude + (1 - t) * startPoint.latitude;
		double lng = t * endPoint.longitude + (1 - t) * startPoint.longitude;
		LatLng finalPos = new LatLng(lat, lng);
		animMarker.setPosition(finalPos);

		if (trackPath) {
			addPathPoint(finalPos);
		}

		if (t < 1.0) {
			// About 60 frames per second.
			handler.postDelayed(this, 16);
		} else {
			// A further segment exists only if a marker lies beyond index + 1; e.g. with 3
			// markers, index 0 continues to segment 1→2 and index 1 ends the route.
			if (markers.size() > index + 2) {
				index++;
				endPoint = nextPoint();
				startPoint = currentPoint();
				startTime = SystemClock.uptimeMillis();
				LatLng from = currentPoint();
				LatLng to = nextPoint();

				float bear = bearingBetween(from, to);
				selectMarkerAt(index);
				LatLngBounds bounds = new LatLngBounds.Builder().include(from).include(to).build();
				LatLng northeast = bounds.northeast;
				// Same zoom rule as focusSegment, but for a 700 px square; the camera targets the
				// segment's end point.
				int zoom = RouteAnimator.calcZoomLevel(northeast, bounds.southwest, 700, 700);
				if (zoom >= 18) {
					zoom = 18;
				}

				CameraPosition cp = new CameraPosition.Builder().target(to).bearing(bear + 20).tilt(tilt).zoom(zoom).build();
				map.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 2000, null);
				// Start time is pushed 380 ms ahead, matching the post delay, so the new segment
				// begins near t = 0.
				startTime = SystemClock.uptimeMillis() + 380L;
				handler.postDelayed(this, 380L);
			} else {
				// Moves index onto the last marker so it is selected before fitRoute stops the
				// animation.
				index += 1;
				selectMarkerAt(index);
				fitRoute();
			}
		}
	}
}
