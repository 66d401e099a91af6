/*
 * Follows a trip's route from the note screen to PathMapActivity and back. The note's header map
 * shows one marker per located picture, joined by one line. Clicking that map starts the route
 * screen, which is built here with an ActivityController so that it can be paused and destroyed
 * mid-walk. The test plays and stops the walk, and checks that stopping or leaving during the
 * opening camera move keeps the walker still. It also checks that tapping an info window returns
 * that section as a result, which scrolls the note to it.
 */
package com.calterio.tripnote.activity.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.widget.map.view.GAMapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PathMapTest {

	private static GoogleMap map(View gaMapView) {
		// The GAMapView holds a MapView as its first child, and its GoogleMap exposes the markers,
		// lines and camera updates the test reads.
		return ((MapView) ((GAMapView) gaMapView).getChildAt(0)).getMap();
	}

	@Test
	public void headerMapOpensTheRouteWhichPlaysStopsAndLeadsBackToASection() throws Exception {
		CheckTripActivity note = TripScreens.open(TripScreens.publishTrip(MainScreens.loggedIn(), "Beijing"));
		ListView list = (ListView) note.findViewById(R.id.publish_listView);
		View header = list.getAdapter().getView(0, null, list).findViewById(R.id.map);
		// Two markers, one for each picture that publishTrip gives a place, joined by a single
		// line.
		assertEquals(2, map(header).getMarkers().size());
		assertEquals(1, map(header).getPolylines().size());

		header.performClick();
		Intent started = Screens.awaitStarted();
		ActivityController<PathMapActivity> controller = Robolectric.buildActivity(PathMapActivity.class, started).setup();
		PathMapActivity path = controller.get();
		GoogleMap map = map(path.findViewById(R.id.map));
		assertEquals(1, map.getPolylines().size());
		// Markers follow section order, so index 1 is the second place, the restaurant.
		Marker restaurant = map.getMarkers().get(1);
		// its window shows the place and, once the map picture is in, that picture
		Screens.await(() -> {
			restaurant.showInfoWindow();
			return map.getInfoWindow() != null;
		});
		assertTrue(Screens.texts(map.getInfoWindow()).contains("全聚德烤鸭店"));

		// play: a marker walks from the palace to the restaurant; stop fits both places
		Screens.click(path, R.id.play);
		// Play adds a third marker, the walker, after the two place markers.
		Marker walker = map.getMarkers().get(2);
		MainScreens.idle(3400);
		LatLng at = walker.getPosition();
		// After 3.4 s of idling, the walker's latitude lies strictly between the palace at 39.9163
		// and the restaurant at 39.8994, so it is mid-walk.
		assertTrue(at.latitude < 39.9163 && at.latitude > 39.8994);
		Screens.click(path, R.id.stop);
		assertFalse(map.getMarkers().contains(walker));
		// Stopping frames both places with padding 230 and a bounds update.
		assertEquals(230, map.getLastCameraUpdate().padding);
		assertNotNull(map.getLastCameraUpdate().bounds);
		assertEquals(View.VISIBLE, path.findViewById(R.id.play).getVisibility());

		// stopping, or leaving, during the opening camera move keeps the walk from starting
		Screens.click(path, R.id.play);
		MainScreens.idle(1000);
		walker = map.getMarkers().get(2);
		// Position taken 1 s after play, while the opening camera move is still running.
		LatLng start = walker.getPosition();
		Screens.click(path, R.id.stop);
		MainScreens.idle(3000);
		assertEquals(start, walker.getPosition());
		Screens.click(path, R.id.play);
		MainScreens.idle(1000);
		walker = map.getMarkers().get(2);
		// Leaving the screen mid-move removes the walker, and it never moves afterwards.
		controller.pause().stop().destroy();
		MainScreens.idle(3000);
		assertFalse(map.getMarkers().contains(walker));
		assertEquals(start, walker.getPosition());

		// tapping a window returns its section, and the note scrolls to it
		header.performClick();
		// The second route screen is opened normally, because only its result is needed.
		path = Screens.open(PathMapActivity.class, Screens.awaitStarted());
		GoogleMap map2 = map(path.findViewById(R.id.map));
		map2.getOnInfoWindowClickListener().onInfoWindowClick(map2.getMarkers().get(1));
		assertTrue(path.isFinishing());
		Intent result = shadowOf(path).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(path).getResultCode());
		// The result is handed to the note by hand, with the intent from the first click as the
		// request.
		shadowOf(note).receiveResult(started, Activity.RESULT_OK, result);
		MainScreens.idle(100);
		// Marker 1 belongs to the restaurant picture, the fourth section at index 3, so the list
		// selects position 3 after its headers.
		assertEquals(3 + list.getHeaderViewsCount(), list.getSelectedItemPosition());
	}
}
