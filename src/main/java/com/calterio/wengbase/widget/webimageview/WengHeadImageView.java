/*
 * An avatar variant of WebImageView that leaves the start, loaded and failed hooks empty and, for
 * styles 1 to 4, paints a frame graphic under the picture. The frame is drawn only when the
 * drawable is a BitmapDrawable, which is what setImageBitmap installs. Styles 1 and 2 use plain
 * bitmap backgrounds, styles 3 and 4 use a nine-patch, and style 4 also pads the image inward.
 */
package com.calterio.wengbase.widget.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.calterio.tripnote.R;

public class WengHeadImageView extends WebImageView {

    /**
     * Stays 0 until setStyle is called, which keeps onDraw on the plain ImageView path.
     */
    private int style;
    private RectF imageRect = new RectF();
    private Rect clipRect = new Rect();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN);

    public WengHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
    }

    public WengHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    public WengHeadImageView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onImageLoaded(String url, Bitmap bitmap) {
    }

    @Override
    protected void onLoadStart(String url) {
    }

    @Override
    protected void onLoadFailed(String url) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any style outside 1 to 4 draws like a normal ImageView.
        if (style != 1 && style != 2 && style != 3 && style != 4) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        // A drawable set by other means, such as a shape or a color, gets no frame.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        imageRect.set(0, 0, getWidth(), getHeight());
        // The frame bounds span the whole view and ignore padding, while super.onDraw places the
        // image inside the padding.
        clipRect.set(0, 0, getWidth(), getHeight());
        // draw the frame background beneath the image
        BitmapDrawable bgDrawable = null;
        switch (style) {
            case 1:
                // The cast requires this resource to be a bitmap drawable; any other drawable type
                // would throw ClassCastException during drawing.
                bgDrawable = (BitmapDrawable) getContext().getResources()
                        .getDrawable(R.drawable.head_image_bg40);
                bgDrawable.setBounds(clipRect);
                bgDrawable.draw(canvas);
                break;
            case 2:
                bgDrawable = (BitmapDrawable) getContext().getResources()
                        .getDrawable(R.drawable.head_image_bg64);
                bgDrawable.setBounds(clipRect);
                bgDrawable.draw(canvas);
                break;
            case 3:
                // Here the resource must be a nine-patch, which stretches to fill clipRect
                // whatever the view's size.
                NinePatchDrawable bgPatchDrawable = (NinePatchDrawable) getContext()
                        .getResources().getDrawable(R.drawable.head_image_bg100);
                bgPatchDrawable.setBounds(clipRect);
                bgPatchDrawable.draw(canvas);
                break;
            case 4:
                NinePatchDrawable bgDraw4 = (NinePatchDrawable) getContext()
                        .getResources().getDrawable(R.drawable.head_image_bg100);
                bgDraw4.setBounds(clipRect);
                bgDraw4.draw(canvas);
                break;
            case 5:
                NinePatchDrawable bgDraw5 = (NinePatchDrawable) getContext()
                        .getResources().getDrawable(R.drawable.head_image_bg100);
                bgDraw5.setBounds(clipRect);
                bgDraw5.draw(canvas);
                break;
        }
        // Drawing the image after the frame puts it on top.
        super.onDraw(canvas);
    }

    public void setStyle(int style) {
        this.style = style;
        if (this.style == 4) {
        	// Four pixels on each side inset the image, so the nine-patch frame stays visible
        	// around it.
        	setPadding(4,4,4,4);
        }
    }
}
