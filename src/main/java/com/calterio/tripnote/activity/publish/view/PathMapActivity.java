/*
 * Shows a note's route as clustered markers, with play and stop buttons for animating along the
 * path. Tapping a marker's info window returns that marker's section index to the caller. start
 * puts the points in the static pendingPoints, and onCreate copies that list and clears the field,
 * so each list serves one launch. A missing or empty list, or no RouteAnimator from the draw,
 * closes the screen at once.
 */
package com.calterio.tripnote.activity.publish.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.widget.map.listener.MarkerClickListener;
import com.calterio.widget.map.model.BaseMarker;
import com.calterio.widget.map.anim.AnimationListener;
import com.calterio.widget.map.anim.RouteAnimator;
import com.calterio.widget.map.view.GAMapView;

import java.util.ArrayList;

public class PathMapActivity extends BaseActivity implements View.OnClickListener,
		AnimationListener, MarkerClickListener {
	/**
	 * Holds the points between start and onCreate. It is set to null once copied, so a later
	 * onCreate without a new start finishes at once.
	 */
	public static ArrayList pendingPoints = null;
	private GAMapView mapView;
	private RouteAnimator pathController;
	private View stopButton;
	private View playButton;
	private ArrayList points;

	public static void start(Activity context, ArrayList points) {
		pendingPoints = points;
		Intent intent = new Intent();
		intent.setClass(context, PathMapActivity.class);
		// Request code 901 is what CheckTripActivity.onActivityResult checks.
		context.startActivityForResult(intent, 901);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pathmap_activity);

		// Keeps the screen on while the map is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (pendingPoints == null) {
			finish();
		} else {
			points = new ArrayList(pendingPoints);
			pendingPoints = null;
			// An empty list closes the screen before any map setup.
			if (points.size() == 0) {
				finish();
				return;
			}

			LayoutInflater inflater = LayoutInflater.from(this);
			View infoView = inflater.inflate(R.layout.poi_infowindow_layout,
					null);
			PoiInfoWindowAdapter infoWindowAdapter = new PoiInfoWindowAdapter(
					infoView);

			mapView = (GAMapView) findViewById(R.id.map);
			mapView.onCreateMap(savedInstanceState);
			// Info window taps arrive in onMarkerClick.
			mapView.setOnGAInfoWindowClickListener(this);

			playButton = findViewById(R.id.play);
			stopButton = findViewById(R.id.stop);

			playButton.setOnClickListener(this);
			stopButton.setOnClickListener(this);

			pathController = mapView.drawClusteredMarkers(points,
					infoWindowAdapter, true, 190, true, getResources()
							.getColor(R.color.path_line_color), 5);

			// A null controller means no route animation could be built, and the screen closes.
			if (pathController == null) {
				finish();
				return;
			} else {
				pathController.setRouteStyle(getResources().getColor(
						R.color.path_line_color), 5);
				pathController.setListener(this);
				// poi_move_marker is the icon given to the route controller.
				pathController.setIcon(BitmapFactory.decodeResource(
						getResources(), R.drawable.poi_move_marker));
			}

			if (pathController == null) {
				playButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onAnimationEnd() {
		// When a route play ends, the buttons swap back so play is offered again.
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart() {

	}

	public void onClick(View view) {
		// Play starts the route animation and shows stop. Stop calls fitRoute and brings back
		// play.
		if (view.equals(playButton)) {
			pathController.startRoute(true);
			playButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
		} else if (view.equals(stopButton)) {
			pathController.fitRoute();
			playButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		// The animation stops before the map it draws on is destroyed.
		if(pathController != null) {
			pathController.stop();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Both lists are emptied, and the static field is reset to null.
		if (pendingPoints != null) {
			pendingPoints.clear();
		}

		if (points != null) {
			points.clear();
		}

		pendingPoints = null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		mapView.onLowMemory();
	}

	protected void onPause() {
		super.onPause();

		mapView.onPause();
	}

	protected void onResume() {
		super.onResume();

		mapView.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		mapView.saveState(outState);
	}

	@Override
	public void onMarkerClick(BaseMarker markerProxy) {
		// Every marker drawn here must be a PoiMarker. Its sectionIndex goes back as "index" and the
		// screen closes.
		PoiMarker marker = (PoiMarker) markerProxy;
		
		Intent intent = new Intent();
		intent.putExtra("index", marker.sectionIndex);
		setResult(RESULT_OK, intent);
		finish();
	}
}
