/*
 * Hosts either a Google Maps view or an AMap view inside a FrameLayout and sends lifecycle,
 * camera, clearing and click calls to whichever one exists. The constructors pick the backend from
 * the Play services status and the useAMap attribute, and create only that view. onCreateMap then
 * adds the view, initializes its SDK and fetches the map object. Click listeners are kept in
 * fields and wrapped in the Google* or AMap* adapters, which look up the clicked BaseMarker in
 * markersById. Subclasses fill markers and markersById when they draw.
 */
package com.calterio.widget.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.calterio.tripnote.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.calterio.widget.map.MapInfoWindowAdapter;
import com.calterio.widget.map.listener.MarkerClickListener;
import com.calterio.widget.map.listener.MarkerInfoListener;
import com.calterio.widget.map.listener.MarkerLongPressListener;
import com.calterio.widget.map.listener.MarkerSelectListener;
import com.calterio.widget.map.model.BaseMarker;
import com.calterio.widget.map.model.GAMapOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMapView extends FrameLayout {
	/**
	 * A constructor creates at most one of these two views; every other method null-checks both.
	 */
	protected MapView googleMapView;
	protected com.amap.api.maps.MapView aMapView;

	/**
	 * Stays null until initMap fetches it; while it is null the AMap branches of moveToMarker,
	 * clearAll, setGAMapOption and setupListener do nothing.
	 */
	protected AMap aMap;
	/**
	 * Assigned only in initMap, and only when the Google backend is in use.
	 */
	protected GoogleMap googleMap;

	/**
	 * Last options given to setGAMapOption, returned as is by getGAMapOption.
	 */
	protected GAMapOption gaMapOption;

	/**
	 * Keyed by the SDK marker id string, valued by the BaseMarker drawn for it; created empty in
	 * initMap and read by the click adapters to turn SDK markers back into BaseMarkers.
	 */
	protected Map markersById;
	/**
	 * Markers last drawn by a subclass; the fit-bounds listeners build their camera bounds from
	 * this list.
	 */
	protected List markers = null;

	/**
	 * Set from the useAMap layout attribute; when true, useGoogleMap returns false even if Play
	 * services are available.
	 */
	private boolean useAMap = false;
	// Creates the Google map view even when the Google map is not used
	private boolean preferGoogleMap = false;
	/**
	 * When false, onInterceptTouchEvent takes every touch so the child map view receives none.
	 */
	private boolean touchable=true;
	/**
	 * Called through onMarkerLongPress when a map marker is clicked.
	 */
	protected MarkerLongPressListener markerClickListener;
	/**
	 * Receives info window clicks through onMarkerClick.
	 */
	protected MarkerClickListener infoWindowClickListener;
	/**
	 * Receives plain map taps through onMarkerSelected, as a new BaseMarker at the tapped point.
	 */
	protected MarkerSelectListener mapClickListener;
	/**
	 * Receives map long presses through onMarkerInfoClick.
	 */
	protected MarkerInfoListener mapLongClickListener;

	/**
	 * Info window adapter that the drawing methods hand to the map.
	 */
	protected MapInfoWindowAdapter infoAdapter;
	/**
	 * Result code of the Play services availability check, compared with ConnectionResult.SUCCESS
	 * in useGoogleMap.
	 */
	private int playServicesStatus;
	/**
	 * Creates a map view.
	 * 
	 * @param context
	 *            the context
	 */
	public BaseMapView(final Context context) {
		super(context);
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// No attributes are read here, so useAMap stays false and the backend depends only on Play
		// services.
		if (useGoogleMap()){
			googleMapView = new MapView(context);
		} else {
			aMapView = new com.amap.api.maps.MapView(context);
		}
	}

	/**
	 * Creates a map view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public BaseMapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor preview no status is read and neither map view is created.
		if (!isInEditMode()) {
			playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			// Attributes are read before useGoogleMap is consulted, because useAMap takes part in
			// choosing the backend.
			readMapAttributes(attrs, context.getTheme());
			if (useGoogleMap() || preferGoogleMap){
				googleMapView = new MapView(context, attrs);
			} else {
				aMapView = new com.amap.api.maps.MapView(context, attrs);
			}
		}
	}

	public BaseMapView(final Context context, final AttributeSet attrs,
                       final int defStyle) {
		super(context, attrs, defStyle);
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		readMapAttributes(attrs, context.getTheme());
		// Unlike the two-argument form, this runs in edit mode too and does not consult
		// preferGoogleMap.
		if (useGoogleMap()){
			googleMapView = new MapView(context, attrs,defStyle);
		} else {
			aMapView = new com.amap.api.maps.MapView(context, attrs,defStyle);
		}
	}

	/**
	 * Reads useAMap and preferGoogleMap from the GaMapAttrs styleable; with no theme both keep
	 * their current values, false by default.
	 */
	private void readMapAttributes(final AttributeSet attrs, final Resources.Theme theme) {
		TypedArray typedArray = null;
		if (theme != null) {
			typedArray = theme.obtainStyledAttributes(attrs,
					R.styleable.GaMapAttrs, 0, 0);
		}
		if (typedArray != null) {
			try {
				useAMap = typedArray.getBoolean(R.styleable.GaMapAttrs_useAMap, false);
				preferGoogleMap = typedArray.getBoolean(R.styleable.GaMapAttrs_preferGoogleMap, false);
			} finally {
				// Recycling in finally returns the TypedArray even if a read throws.
				typedArray.recycle();
			}
		}
	}

	/**
	 * Forwards to whichever map view exists; a view that was never created is skipped.
	 */
	public void onResume() {
		if (googleMapView != null) {
			googleMapView.onResume();
		}
		if (aMapView != null) {
			aMapView.onResume();
		}
	}

	/**
	 * Resets markersById, adds the chosen backend's view to this layout and initializes its SDK.
	 * An initialization exception is printed and setup goes on. It then shows that view, hides the
	 * other and fetches its map object.
	 */
	protected void initMap(Context context) {
		markersById = new HashMap();
		if (useGoogleMap()) {
			if (googleMapView != null) {
				addView(googleMapView);
				try {
				    com.google.android.gms.maps.MapsInitializer.initialize(getContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                   }
			}
		} else {
			if (aMapView != null) {
				addView(aMapView);
				try {
					MapsInitializer.initialize(getContext());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		if (useGoogleMap()) {
			if (googleMapView != null) {
				googleMapView.setVisibility(View.VISIBLE);
				googleMap = googleMapView.getMap();
			}
			if (aMapView != null) {
				aMapView.setVisibility(View.GONE);
			}
		} else {
			if (googleMapView != null) {
				googleMapView.setVisibility(View.GONE);
			}
			if (aMapView != null) {
				aMapView.setVisibility(View.VISIBLE);
				aMap = aMapView.getMap();
			}
			// Only the AMap path registers the marker click adapter here; that adapter checks for
			// a null listener, so it can be installed before any listener is set.
			setupListener(0);
		}
	}

	/**
	 * On create map.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	public void onCreateMap(final Bundle savedInstanceState) {
		// onCreate reaches the map view before initMap, so getMap runs on a view whose own
		// onCreate has already run. Drawing and listener setters need the map objects that initMap
		// assigns, so call this first.
		if (googleMapView != null) {
			googleMapView.onCreate(savedInstanceState);
		}
		if (aMapView != null) {
			aMapView.onCreate(savedInstanceState);
		}
		initMap(getContext());
	}

	/**
	 * Move to marker.
	 * 
	 * @param marker
	 *            the marker
	 * @param zoom
	 *            the zoom
	 */
	protected void moveToMarker(final BaseMarker marker, final float zoom) {
		// Google moves the camera at once. AMap defers the move until the map reports loaded by
		// setting a MoveToMarkerOnLoad as its loaded listener, which replaces a loaded listener
		// set by an earlier fit or move. For example, zoom 15 centers on the marker at zoom level
		// 15.
		if (useGoogleMap() && googleMap != null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(marker.getLatitude(), marker.getLongitude()),
					zoom));
		} else if (aMap != null) {
			MoveToMarkerOnLoad moveToMarkerOnLoad = new MoveToMarkerOnLoad(this, marker, zoom);
			aMap.setOnMapLoadedListener(moveToMarkerOnLoad);
		}
	}

	public void onPause() {
		// Exceptions from either view's onPause are printed and swallowed, as in onDestroy;
		// onResume, saveState and onLowMemory let them propagate.
		try {
			if (googleMapView != null) {
				googleMapView.onPause();
			}
			if (aMapView != null) {
				aMapView.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On save instance state.
	 * 
	 * @param outState
	 *            the out state
	 */
	public void saveState(final Bundle outState) {
		if (googleMapView != null) {
			googleMapView.onSaveInstanceState(outState);
		}
		if (aMapView != null) {
			aMapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * On destroy.
	 */
	public void onDestroy() {
		try {
			if (googleMapView != null) {
				googleMapView.onDestroy();
			}
			if (aMapView != null) {
				aMapView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On low memory.
	 */
	public void onLowMemory() {
		if (googleMapView != null) {
			googleMapView.onLowMemory();
		}
		if (aMapView != null) {
			aMapView.onLowMemory();
		}
	}

	/**
	 * Clear all.
	 */
	public void clearAll() {
		// Clears the active map object, then empties the id lookup and the markers list in place;
		// because markers is the very list passed to a drawing method, the caller's list is
		// emptied too.
		if (useGoogleMap() && !useAMap) {
			if (googleMap != null) {
				googleMap.clear();
			}
		} else if(aMap!=null) {
			aMap.clear();
		}
		if (markersById != null) {
			markersById.clear();
		}
		if (markers != null) {
			markers.clear();
		}
	}

	protected boolean useGoogleMap() {
		// True only when Play services reported SUCCESS and useAMap is not set; SUCCESS with
		// useAMap true gives false, which selects AMap.
		if (playServicesStatus == ConnectionResult.SUCCESS && !useAMap) {
			return true;
		}
		return false;
	}

	public GAMapOption getGAMapOption() {
		return gaMapOption;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the whole gesture from the child map view, so it cannot pan or zoom
		// while untouchable.
		if(touchable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return true;
		}
	}

	/**
	 * Sets the map option.
	 * 
	 * @param gaMapOption
	 *            the ga map option
	 */
	public void setGAMapOption(final GAMapOption gaMapOption) {
		// The options are stored even when no map exists yet, but settings are applied only if the
		// active map object is already assigned, so calling this before onCreateMap applies
		// nothing.
		this.gaMapOption = gaMapOption;
		if (this.gaMapOption != null) {
			// Each option goes to the Google UI setting of the same name.
			if (useGoogleMap() && googleMap != null) {
				com.google.android.gms.maps.UiSettings googleMapUiSettings = googleMap.getUiSettings();
				googleMapUiSettings.setCompassEnabled(this.gaMapOption.isCompassEnabled());
				googleMapUiSettings.setZoomControlsEnabled(this.gaMapOption.isZoomControlsEnabled());
				googleMapUiSettings.setRotateGesturesEnabled(this.gaMapOption.isRotateEnabled());
				googleMapUiSettings.setScrollGesturesEnabled(this.gaMapOption.isScrollEnabled());
				googleMapUiSettings.setZoomGesturesEnabled(this.gaMapOption.isZoomEnabled());
			} else if(aMap!=null){
				UiSettings uiSettings = aMap.getUiSettings();
				uiSettings.setRotateGesturesEnabled(gaMapOption.isCompassEnabled());
				uiSettings.setScrollGesturesEnabled(gaMapOption.isZoomControlsEnabled());
				uiSettings.setTiltGesturesEnabled(this.gaMapOption.isRotateEnabled());
				uiSettings.setZoomControlsEnabled(this.gaMapOption.isScrollEnabled());
				uiSettings.setZoomGesturesEnabled(this.gaMapOption.isZoomEnabled());
			}
		}
	}

	/**
	 * Sets ga info window click listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setOnGAInfoWindowClickListener(MarkerClickListener listener) {
		// Each setter stores its listener and then asks setupListener to register the adapter
		// matching its code.
		infoWindowClickListener = listener;
		setupListener(1);
	}

	/**
	 * Sets ga map click listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setOnGAMapClickListener(MarkerSelectListener listener) {
		this.mapClickListener = listener;
		setupListener(2);
	}

	/**
	 * Sets ga map long click listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setOnGAMapLongClickListener(MarkerInfoListener listener) {
		this.mapLongClickListener = listener;
		setupListener(3);
	}

	/**
	 * Sets ga marker click listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setOnGAMarkerClickListener(MarkerLongPressListener listener) {
		markerClickListener = listener;
		setupListener(0);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Setup listener.
	 * 
	 * @param listener
	 *            which listener to set up: 0 marker click, 1 info window
	 *            click, 2 map click, 3 map long click
	 */
	protected void setupListener(int listener) {
		// Registers the one adapter chosen by the code; codes other than 0 to 3 register nothing.
		// On Google an adapter is installed only if its listener is set. On AMap the marker
		// adapter for code 0 is installed regardless, and nothing happens while aMap is null. Each
		// call replaces the adapter the map held for that event.
		if (useGoogleMap()) {
			if (markerClickListener != null && listener == 0) {
				googleMap
						.setOnMarkerClickListener(new GoogleMarkerClickAdapter(
								this));
			}
			if (infoWindowClickListener != null && listener == 1) {
				googleMap.setOnInfoWindowClickListener(new GoogleInfoWindowClickAdapter(this));
			}
			if (mapClickListener != null && listener == 2) {
				googleMap.setOnMapClickListener(new GoogleMapClickAdapter(this));
			}
			if (mapLongClickListener != null && listener == 3) {
				googleMap.setOnMapLongClickListener(new GoogleMapLongClickAdapter(this));
			}
		} else if(aMap!=null){
			if (listener == 0) {
				aMap.setOnMarkerClickListener(new AMapMarkerClickAdapter(this));
			}
			if (infoWindowClickListener != null && listener == 1) {
				aMap.setOnInfoWindowClickListener(new AMapInfoWindowClickAdapter(this));
			}
			if (mapClickListener != null && listener == 2) {
				aMap.setOnMapClickListener(new AMapMapClickAdapter(this));
			}
			if (mapLongClickListener != null && listener == 3) {
				aMap.setOnMapLongClickListener(new AMapMapLongClickAdapter(this));
			}
		}
	}
}
