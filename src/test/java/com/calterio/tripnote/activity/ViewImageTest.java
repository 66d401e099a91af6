/*
 * Opens the picture in a published note's list in the viewer, saves it twice, and checks that only
 * one JPEG lands in the app's folder. It also checks that an empty url closes the viewer.
 */
package com.calterio.tripnote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.publish.view.CheckTripActivity;
import com.calterio.tripnote.activity.publish.view.TripScreens;
import com.calterio.wengbase.widget.scaleimage.ScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {

	@Test
	public void aPictureOfANoteOpensLargeAndIsSavedOnce() throws Exception {
		CheckTripActivity note = TripScreens.open(TripScreens.publishTrip(MainScreens.loggedIn(), "Beijing"));
		ListView list = (ListView) note.findViewById(R.id.publish_listView);
		// The item after the first one below the headers is built directly from the adapter and
		// its picture clicked. The test expects this to start the viewer with PIC_A.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.publish_item_pic).performClick();
		Intent started = Screens.awaitStarted();
		assertEquals(TripScreens.PIC_A, started.getStringExtra("url"));
		ViewImageActivity viewer = (ViewImageActivity) Screens.open(started);
		ScaleImageView image = (ScaleImageView) viewer.findViewById(R.id.scale_image);
		// Saving only makes sense once the picture has loaded, so the test waits for the bitmap.
		Screens.await(() -> image.getBitmap() != null);

		Screens.click(viewer, R.id.topbar_rightbutton);
		String toast = ShadowToast.getTextOfLatestToast().toString();
		// The path follows the full-width colon in the toast. If no colon is found, indexOf gives
		// -1 and the whole text is taken.
		File saved = new File(toast.substring(toast.indexOf('：') + 1));
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// 0xFF 0xD8 is the start-of-image marker every JPEG file begins with.
		assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tripnote");
		assertEquals(dir, saved.getParentFile());
		Screens.click(viewer, R.id.topbar_rightbutton);
		// The second save shows a fixed message instead of a path, and the folder still holds one
		// file.
		assertEquals("图像已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dir.list().length);

		assertTrue(Screens.open(ViewImageActivity.class, new Intent().putExtra("url", "")).isFinishing());
	}
}
