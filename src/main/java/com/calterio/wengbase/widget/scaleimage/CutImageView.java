/*
 * Lets the user drag and pinch-zoom a bitmap behind a fixed crop window, then renders the window's
 * contents into a new bitmap. setCropSize has to run before any touch, since onTouchEvent uses the
 * ScaleDetector it creates. onLayout takes the drawable's bitmap, sizes and centres the window,
 * and scales the image so it covers the window. Touches and onScale mutate imageMatrix directly,
 * constrainTranslate restores the limits on release, onDraw masks everything outside cropPath, and
 * cropBitmap maps imageMatrix into output pixels.
 */
package com.calterio.wengbase.widget.scaleimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.DeviceUtils;

public class CutImageView extends ImageView implements ScaleListener {
  private static final String TAG = "CutImageView";

  /**
   * -1 picks the window shape from the bitmap's aspect ratio; 1 forces portrait, 0 forces square,
   * and any other value gives landscape.
   */
  private int cropMode = 0;
  /**
   * Output size in pixels for cropBitmap; outlineWidth and outlineHeight hold the on-screen window
   * size.
   */
  private int cropWidth = 0;
  private int cropHeight = 0;
  private int outlineWidth = 0;
  private int outlineHeight = 0;

  private Bitmap sourceBitmap;
  private int realWidth;
  private int realHeight;
  /**
   * The bitmap's own rectangle, unmapped; getImageBounds maps a copy of it into view coordinates.
   */
  private RectF imageBounds = new RectF();

  private Paint maskPaint = new Paint();
  private Paint borderPaint = new Paint();

  private ScaleDetector scaleDetector;
  /**
   * The scale at which the image just covers the window; the upper limit is a fixed 4.
   */
  private float minScale;
  private Matrix imageMatrix;

  private RectF cropBounds = new RectF();
  private Path cropPath = new Path();

  private int activePointerId;
  private float lastX;
  private float lastY;

  /**
   * 0 is portrait, 1 square and 2 landscape; this decides how cropBitmap reads cropWidth and
   * cropHeight.
   */
  private int layoutMode = 0;

  /**
   * Set only once onLayout has a bitmap and a non-zero width; until then onScaleBegin refuses
   * pinches.
   */
  private boolean ready = false;

  private Rect drawingRect = new Rect();

  public CutImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  /**
   * Every scale in this class uses equal x and y factors and no rotation, so the x entry stands
   * for the whole scale.
   */
  private static float getMatrixScale(Matrix m) {
    if (null == m) {
      return 0;
    }
    float[] values = new float[9];
    m.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  private boolean isHit(float x, float y) {
    RectF rect;
    try {
      rect = getImageBounds();
    } catch (Exception ex) {
      return false;
    }
    AppLog.warnFormatted(TAG, "------ isHited>> x=%f, y=%f, bounds=%s", x, y, rect);
    return rect.contains(x, y);
  }

  /**
   * For example, a 1000x800 bitmap at scale 0.75 translated by (165, 450) maps to (165, 450, 915,
   * 1050).
   */
  private RectF getImageBounds() {
    RectF rect = new RectF(imageBounds);
    AppLog.warnFormatted(TAG, "******* requestImageBounds>> %s", imageMatrix);
    if (null != imageMatrix) {
      imageMatrix.mapRect(rect);
    }
    return rect;
  }

  private void translateBy(float translateX, float translateY) {
    imageMatrix.postTranslate(translateX, translateY);
    invalidate();
  }

  /**
   * postScale without a pivot scales about the view origin, so the image also shifts and
   * constrainTranslate repositions it. For example, minScale 0.75 with a current scale of 0.5
   * gives a factor of 1.5.
   */
  private void constrainScale() {

    if (minScale >= 4 )
      return;

    float scaleFactor;
    float curScalefactor = getMatrixScale(imageMatrix);
    AppLog.warnFormatted(TAG, "--------- current scale factor >> %f ----", curScalefactor);

    if (curScalefactor < minScale) {
      scaleFactor = minScale / curScalefactor;

    } else if (curScalefactor > 4) {
      scaleFactor = 4 / curScalefactor;
    } else {
      scaleFactor = 1;
    }

    imageMatrix.postScale(scaleFactor, scaleFactor);
    invalidate();
  }

  private void constrainTranslate() {
    constrainScale();
    // This local shadows the field and holds view coordinates. Once the scale is at least
    // minScale, the image is no smaller than the window on either axis, so aligning one edge per
    // axis makes it cover the window again.
    RectF imageBounds = getImageBounds();
    float deltaX = 0;
    float deltaY = 0;

    if (imageBounds.contains(cropBounds))
      return;

    if (imageBounds.left > cropBounds.left) {
      deltaX = cropBounds.left - imageBounds.left;
    } else if (imageBounds.right < cropBounds.right) {
      deltaX = cropBounds.right - imageBounds.right;
    }
    if (imageBounds.top > cropBounds.top) {
      deltaY = cropBounds.top - imageBounds.top;
    } else if (imageBounds.bottom < cropBounds.bottom) {
      deltaY = cropBounds.bottom - imageBounds.bottom;
    }
    if (deltaX != 0 || deltaY != 0)
      translateBy(deltaX, deltaY);

  }

  /**
   * Needs onLayout to have run and a positive crop size. The copied matrix moves the window's
   * corner to the origin, then scales window pixels to output pixels; with a 600x600 window and a
   * 300x300 output, view point (540, 750) with the window at (240, 450) lands at (150, 150).
   */
  public Bitmap cropBitmap() {

    int cropWidth;
    int cropHeight;

    if (layoutMode == 0) {
      cropWidth = this.cropWidth;
      cropHeight = this.cropHeight;
    } else if (layoutMode == 1) {
      cropWidth = this.cropWidth;
      cropHeight = this.cropWidth;
    } else {
      // Landscape swaps the stored values, so the output is cropHeight wide and cropWidth tall.
      cropWidth = this.cropHeight;
      cropHeight = this.cropWidth;
    }

    float scaleX = cropWidth / cropBounds.width();
    float scaleY = cropHeight / cropBounds.height();

    Bitmap croppedImage = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
    Canvas cropCanvas = new Canvas(croppedImage);
    Matrix matrix = new Matrix(imageMatrix);
    matrix.postTranslate(cropBounds.left * -1, cropBounds.top * -1);
    PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    cropCanvas.setDrawFilter(pdf);
    matrix.postScale(scaleX, scaleY);

    try {
      cropCanvas.drawBitmap(sourceBitmap, matrix, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return croppedImage;
  }

  /**
   * Only stores the sizes and prepares the paints and the detector; the window itself is computed
   * in onLayout.
   */
  @SuppressLint("NewApi")
  public void setCropSize(int mode, int width, int height) {

    cropMode = mode;
    cropWidth = width;
    cropHeight = height;
    maskPaint.setColor(0x77000000);
    maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    borderPaint.setColor(0x77ffffff);
    borderPaint.setStrokeWidth(2);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);

    scaleDetector = new ScaleDetector(getContext(), this);
    // onDraw uses clipPath, which hardware-accelerated canvases did not support on older releases,
    // so this view draws in software.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
    }
    AppLog.warnFormatted(TAG, "real demensions >> %d : %d", realWidth, realHeight);
  }

  @Override
  public void onScaleEnd(ScaleDetector detector, boolean isScaling) {
    AppLog.warn(TAG, "-----------------  end scale gesture -------------");
  }

  @Override
  public boolean onScale(ScaleDetector detector) {
    final float factor = detector.getScaleFactor();
    final float cx = detector.getFocusX();
    final float cy = detector.getFocusY();

    // Scaling is not clamped during the pinch; constrainTranslate applies the limits when the
    // gesture ends.
    imageMatrix.postScale(factor, factor, cx, cy);
    invalidate();
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleDetector detector) {
    // A pinch starts only after layout, and only when minScale leaves room below the cap of 4.
    return ready && (minScale < 4f);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
      super.onDraw(canvas);
      if (null != cropBounds) {
        canvas.save();
        // Clipping out the window lets the mask rectangles below overlap it without darkening it;
        // save and restore confine the clip to this block.
        canvas.clipPath(cropPath, Region.Op.DIFFERENCE);

        getDrawingRect(drawingRect);
        // The band edges come from the display size minus the status bar and a 50 dp band, not
        // from this view's size; only the bottom band uses cropBounds.bottom.
        float navSize = 50 * AppConfig.density;
        float displayHeight = this.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
        float height = (displayHeight - statusBarHeight);
        float width = this.getResources().getDisplayMetrics().widthPixels;
        float top = (height - outlineHeight - navSize) / 2;
        float right = width;
        float bottom = cropBounds.bottom;
        float left = 0;
        float bottomAreaTop = height - navSize - (height - outlineHeight - navSize) / 2;
        canvas.drawRect(left, 0, right, top, maskPaint);
        canvas.drawRect(left, bottom, right, height, maskPaint);
        canvas.drawRect(0, (height - outlineHeight - navSize) / 2, (width - outlineWidth) / 2, cropBounds.bottom, maskPaint);
        canvas.drawRect(width - (width - outlineWidth) / 2, (height - outlineHeight - navSize) / 2, width, cropBounds.bottom, maskPaint);

        if (0 != statusBarHeight) {
          canvas.drawPath(cropPath, borderPaint);
        }
        canvas.restore();
      }
    } else {
      AppLog.warn(TAG, "  !!!!!!!!!!!!  mBtimap is recycled .........");
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    super.onLayout(changed, left, top, right, bottom);
    // The drawable has to be a BitmapDrawable, or this cast throws.
    BitmapDrawable bd = (BitmapDrawable) getDrawable();
    Bitmap bm = null;
    if (null != bd) {
      bm = bd.getBitmap();
    }
    AppLog.warnFormatted(TAG, "onLayout [bm=%s], [w=%d], [h=%d]", bm, getWidth(), getHeight());
    if (null == bm) {
      return;
    }
    if (0 == getWidth()) {
      return;
    }

    sourceBitmap = bm;
    imageMatrix = this.getImageMatrix();
    int iWidth = sourceBitmap.getWidth();
    int iHeight = sourceBitmap.getHeight();
    imageBounds.set(0, 0, iWidth, iHeight);
    AppLog.warnFormatted(TAG, "----- [imageWidth=%d, [imageHeight]=%d, [imageMatrix]=%s", iWidth, iHeight, imageMatrix);
    float scale = AppConfig.density;

    // For example, cropMode -1 with a 1000x800 bitmap falls through to landscape, and at density 2
    // the window is 600x450 px.
    if ((cropMode == -1 && iWidth < iHeight) || cropMode == 1) {
      outlineWidth = Math.round(270 * scale);
      outlineHeight = Math.round(360 * scale);
      layoutMode = 0;
    } else if ((cropMode == -1 && iWidth == iHeight) || cropMode == 0) {
      outlineWidth = Math.round(300 * scale);
      outlineHeight = Math.round(300 * scale);
      layoutMode = 1;
    } else {
      outlineWidth = Math.round(300 * scale);
      outlineHeight = Math.round(225 * scale);
      layoutMode = 2;
    }
    AppLog.warnFormatted(TAG, "w=%d , h=%d", getWidth(), getHeight());
    AppLog.warnFormatted(TAG, "oulineWidth=%d, oulineHeight=%d", outlineWidth, outlineHeight);


    int canvasWidth = getWidth();
    int canvasHeight = getHeight();
    // Shifting right by one halves the spare space to centre the window; a 1080x1500 view with a
    // 600x600 window gives (240, 450, 840, 1050).
    int outX = (canvasWidth - outlineWidth) >> 1;
    int outY = (canvasHeight - outlineHeight) >> 1;
    cropBounds.set(outX, outY, outX + outlineWidth, outY + outlineHeight);
    AppLog.warnFormatted(TAG, "------ mCropBounds>> %s", cropBounds);

    cropPath.reset();
    cropPath.addRect(cropBounds, Path.Direction.CW);

    float sX = (float) outlineWidth / iWidth;
    float sY = (float) outlineHeight / iHeight;
    // The larger ratio makes the image cover the window on both axes; 1000x800 into 600x600 gives
    // 0.6 and 0.75, so the scale is 0.75 and the image becomes 750x600.
    float scaleFactor = sX > sY ? sX : sY;

    AppLog.warnFormatted(TAG, "---- scaleX=%f  scaleY=%f   scale=%f", sX, sY, scaleFactor);
    minScale = scaleFactor;
    // setScale replaces the whole matrix, so each layout pass discards any earlier pan and zoom.
    imageMatrix.setScale(scaleFactor, scaleFactor);
    RectF rect = getImageBounds();
    AppLog.warnFormatted(TAG, "***** new Bounds>> %s", rect);
    // Centres the scaled image: (1080 - 750) / 2 = 165 and (1500 - 600) / 2 = 450.
    int deltaX = (getWidth() - (int) rect.width()) >> 1;
    int deltaY = (getHeight() - (int) rect.height()) >> 1;
    imageMatrix.postTranslate(deltaX, deltaY);
    AppLog.warnFormatted(TAG, "------ after adjust Matrix>>%s", imageMatrix);

    ready = true;

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);

    final int action = event.getAction();
    int actionCode = action & MotionEvent.ACTION_MASK;
    switch (actionCode) {
    case MotionEvent.ACTION_DOWN: {
      final float x = event.getX();
      final float y = event.getY();

      // touches outside the image are not consumed
      if (!isHit(x, y)) {
        // Returning false on a down event means the view receives no further events from that
        // gesture.
        return false;
      }

      lastX = x;
      lastY = y;
      activePointerId = event.getPointerId(0);
      break;
    }
    case MotionEvent.ACTION_MOVE: {
      final int pointerIndex = event.findPointerIndex(activePointerId);
      final float x = event.getX(pointerIndex);
      final float y = event.getY(pointerIndex);
      // Dragging pauses during a pinch, but the last point keeps updating so the image does not
      // jump when the pinch ends.
      if (!scaleDetector.isInProgress()) {
        translateBy(x - lastX,
            y - lastY);
      }

      lastX = x;
      lastY = y;

      break;
    }
    case MotionEvent.ACTION_UP: {
      activePointerId = -1;
      constrainTranslate();
      break;
    }
    case MotionEvent.ACTION_POINTER_UP: {
      final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      final int pointerId = event.getPointerId(pointerIndex);
      if (pointerId == activePointerId) {
        // When the tracked finger lifts, tracking moves to the other of the first two pointers and
        // the last point resets, so the drag does not jump.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        lastX = event.getX(newPointerIndex);
        lastY = event.getY(newPointerIndex);
        activePointerId = event.getPointerId(newPointerIndex);
      }
      break;
    }
    case MotionEvent.ACTION_CANCEL:
      activePointerId = -1;
      constrainTranslate();
      break;
    }
    return true;
  }

}
