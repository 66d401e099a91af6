/*
 * Tests PhotoFilterActivity, which is started through its start method with a bitmap and an
 * optional ImageItem. It hands its result to the static filterCallback, which each test replaces
 * with a lambda that stores the item in a one-element array. The first test waits until
 * FilterRegistry holds all twelve filters and they stop changing. It then checks rotation,
 * dragging on the cover of filter 11, and that confirming writes a new image file. The second test
 * shows that a missing ImageItem still yields a result.
 */
package com.calterio.tripnote.activity.publish;

import static com.calterio.tripnote.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.wengbase.filter.FilterItem;
import com.calterio.wengbase.filter.FilterRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoFilterActivityTest {

	@Test
	public void originalShowsRotatesTakesADraggedCoverAndReturnsTheEditedImage() throws Exception {
		Application app = Screens.fresh();
		// Returns item 11 only once all twelve filters are present and the last one has its cover
		// bitmap, and null before that.
		Callable<FilterItem> loaded = () -> FilterRegistry.filterModel.size() == 12
				&& FilterRegistry.filterModel.getItem(11).coverBitmap != null ? FilterRegistry.filterModel.getItem(11) : null;
		FilterItem stamp = await(loaded);
		// an earlier start's filter list may still come in and replace the items: wait until they stay
		for (int i = 0; i < 20; i++, Thread.sleep(25)) {
			FilterItem now = await(loaded);
			if (now != stamp) {
				stamp = now;
				i = 0;
			}
		}
		// Keeps confirming from also saving to the gallery; the last line of the test turns it
		// back on.
		AppConfig.settings.savePhotoToGallery = false;
		ImageItem[] returned = new ImageItem[1];
		PhotoFilterActivity.filterCallback = item -> returned[0] = item;
		ImageItem image = new ImageItem();
		// This path is only compared with the returned one; no file is written there.
		image.path = "/original.jpg";
		PhotoFilterActivity.start(Screens.host(), Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), image);
		PhotoFilterActivity filter = (PhotoFilterActivity) Screens.open(shadowOf(app).getNextStartedActivity());
		ImageView shown = filter.findViewById(R.id.photofilter_filterimage);
		assertEquals(640, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		filter.findViewById(R.id.photofilter_bottombar_rollleft).performClick();
		// Rotating left swaps the sides, so the width goes from 640 to 480.
		assertEquals(480, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		filter.selectFilter(11);
		// Filter 11 shows the cover view, and a drag on that view updates stamp.
		View cover = filter.findViewById(R.id.cover);
		assertEquals(View.VISIBLE, cover.getVisibility());
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 20, 0));
		// After a down at 0,0 and a move to 10,20, the item's index is 20, the move's y value.
		assertEquals(20, stamp.index);

		filter.findViewById(R.id.photofilter_bottombar_confirmbutton).performClick();
		// The callback gets a path different from the input's, and the file there has content.
		assertNotEquals("/original.jpg", returned[0].path);
		assertTrue(new File(returned[0].path).length() > 0);
		AppConfig.settings.savePhotoToGallery = true;
	}

	@Test
	public void startedWithoutAnImageItemStillHandsTheEditedPhotoBack() throws Exception {
		Application app = Screens.fresh();
		ImageItem[] returned = new ImageItem[1];
		PhotoFilterActivity.filterCallback = item -> returned[0] = item;
		// With a null item, confirming must still create an ImageItem with a written file.
		PhotoFilterActivity.start(Screens.host(), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), null);
		PhotoFilterActivity filter = (PhotoFilterActivity) Screens.open(shadowOf(app).getNextStartedActivity());
		filter.findViewById(R.id.photofilter_bottombar_confirmbutton).performClick();
		assertTrue(new File(returned[0].path).length() > 0);
	}
}
