/*
 * Checks CutImageActivity. An 800 by 600 JPEG is written to the cache and handed in through an
 * ImageItem extra. A two-finger pinch must raise the scale of the image matrix, and a later
 * one-finger drag must shift it by the same distance. Confirming must then open
 * PhotoFilterActivity with a 640 by 640 bitmap. touch builds the multi-pointer events, and values
 * reads the matrix the view draws with.
 */
package com.calterio.tripnote.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.wengbase.widget.scaleimage.CutImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CutImageActivityTest {

	/**
	 * xy holds one x,y pair per pointer, and pointer ids run 0, 1 and so on. For two fingers xy
	 * has four values and n is 2, and an odd trailing value is ignored. The trailing arguments of
	 * obtain set meta state, button state, device, edge flags, source and flags to 0 and both
	 * precisions to 1.
	 */
	static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The nine values are read in Matrix order, so Matrix.MSCALE_X and Matrix.MTRANS_X index them.
	 */
	static float[] values(CutImageView view) {
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}

	@Test
	public void pinchAndMoveThenConfirmHandsTheCroppedSquareToTheFilter() throws Exception {
		Application app = Screens.fresh();
		ImageItem image = new ImageItem();
		image.path = new File(app.getCacheDir(), "photo.jpg").getPath();
		try (FileOutputStream out = new FileOutputStream(image.path)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		CutImageActivity crop = Screens.open(CutImageActivity.class,
				new Intent(app, CutImageActivity.class).putExtra("image", image));
		// Runs the main looper so the view is laid out before its size and matrix are read.
		shadowOf(Looper.getMainLooper()).idle();
		CutImageView view = crop.findViewById(R.id.cutiamge_scaleimage);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		float scale = values(view)[Matrix.MSCALE_X];

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		// The second finger goes down 60 px to the right of the first. Pointer index 1 sits in the
		// action's index bits.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 60, y));
		// Each step spreads the fingers 40 px further apart. After five steps they are 260 px
		// apart instead of 60, so the scale must grow.
		for (int step = 1; step <= 5; step++) {
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20 * step, y, x + 60 + 20 * step, y));
		}
		// Pointer 1 is lifted first and then pointer 0, so the pinch ends before the next gesture
		// starts.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 160, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 100, y));
		assertTrue(values(view)[Matrix.MSCALE_X] > scale);

		float left = values(view)[Matrix.MTRANS_X];
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 30, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 30, y));
		// A 30 px drag to the right moves the translation by 30, within half a pixel, at the scale
		// the pinch left.
		assertEquals(left + 30, values(view)[Matrix.MTRANS_X], 0.5f);

		crop.findViewById(R.id.cutiamge_bottombar_confirmbutton).performClick();
		PhotoFilterActivity filter = (PhotoFilterActivity) Screens.open(shadowOf(app).getNextStartedActivity());
		Bitmap square = ((BitmapDrawable) ((ImageView) filter.findViewById(R.id.photofilter_filterimage)).getDrawable()).getBitmap();
		// The confirmed crop is 640 square, though the source was 800 by 600.
		assertEquals(640, square.getWidth());
		assertEquals(640, square.getHeight());
	}
}
