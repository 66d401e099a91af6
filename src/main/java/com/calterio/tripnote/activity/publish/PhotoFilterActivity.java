/*
 * Shows a cropped photo above a strip of selectable filters and renders the chosen filter through
 * an EGL-based renderer. On confirm it saves the result as a JPEG, optionally adds it to the media
 * store, and passes the updated ImageItem to a static callback. The bitmap is not placed in the
 * intent: start parks it in the static sourceBitmap, and onCreate takes it over and then clears
 * that field. originBitmap is the unfiltered photo, which rotation replaces. filterBitmap is the
 * displayed rendering, which each filter choice recycles and rebuilds. The filter list comes from
 * FilterRegistry and is rebuilt when a weng_filter request reports back.
 */
package com.calterio.tripnote.activity.publish;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.filter.EglFilterRenderer;
import com.calterio.wengbase.filter.FilterItem;
import com.calterio.wengbase.filter.FilterRegistry;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.io.File;
import java.io.OutputStream;

public class PhotoFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hand-off slot between start and onCreate. onCreate clears it, so the static field keeps no
     * reference to the bitmap once the screen is up.
     */
    private static Bitmap sourceBitmap;

    /**
     * The unfiltered photo, owned by this activity. Rotation replaces it, each render reads from
     * it, and onDestroy recycles it.
     */
    private Bitmap originBitmap;

    /**
     * The bitmap currently shown in filterImage. It is always a mutable ARGB_8888 copy, so
     * drawFilter can paint on it and this activity can recycle it.
     */
    private Bitmap filterBitmap;

    /**
     * Null when EGL setup fails in onCreate. In that case loadFilters adds no icons, and
     * renderFilter leaves the view empty for every filter except the original.
     */
    private EglFilterRenderer filterEngine;

    /**
     * Index into FilterRegistry.filterModel. It survives rotations and list reloads, so the same
     * filter is applied again afterwards.
     */
    int selectedIndex = 0;

    ImageView filterImage;

    TextView filterName;
    
    int coverWidth;
    
    int coverHeight;
    
    private LinearLayout filterContainer;

    View imageLayout;
    
    private ImageItem imageItem;

    /**
     * Receives the edited ImageItem on confirm, just before this screen finishes.
     */
    public static ImageSelectListener filterCallback;
    
    private ImageView coverImage;
    
    float downRawX = 0;

    float downRawY = 0;

    int startLeft = 0;

    int startTop = 0;

    /**
     * Attached to coverImage only while the selected filter has a cover URL.
     */
    private View.OnTouchListener touchListener = new CoverTouchListener(this);
    
    /**
     * Rebuilds the filter strip with one inflated icon and label per registry entry, then applies
     * selectedIndex again so the image matches the rebuilt list.
     */
    private void loadFilters() {
        filterContainer.removeAllViews();
        for (int i = 0; i < FilterRegistry.filterModel.size(); i++) {
            // Without a renderer no icon is added, although the loop still steps through every
            // entry.
            if (filterEngine == null) {
                continue;
            }
            FilterItem item = FilterRegistry.filterModel.getItem(i);

            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.filtericon_layout, null);
            WebImageView coverView = (WebImageView) layout.findViewById(R.id.cover);
            coverView.setOnTouchListener(new FilterIconTouchListener(this));
            // The tag records this icon's position in the registry list.
            coverView.setTag(Integer.valueOf(i));
            // Uses the remote icon when a URL is given and the bundled resource otherwise.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                coverView.setImageUrl(item.iconUrl);
            }
            else {
                coverView.setImageResource(item.iconRes);
            }

            TextView textView = (TextView) layout.findViewById(R.id.textView);
            String name = item.title;
            // Falls back to the registry name for the filter key when the item has no title.
            if (TextUtils.isEmpty(name)) {
                textView.setText(FilterRegistry.nameOf(item.filterKey));
            }
            else {
                textView.setText(name);
            }

            filterContainer.addView(layout);
        }

        // apply the currently selected filter
        selectFilter(selectedIndex);
    }

    /**
     * Stores the index first, then renders that filter and shows or hides the cover overlay if the
     * index is in range. An out-of-range index is remembered but changes nothing on screen.
     */
    void selectFilter(int index) {
        selectedIndex = index;
        if (index < FilterRegistry.filterModel.size()) {
            FilterItem item = FilterRegistry.filterModel.getItem(index);
            renderFilter(item.filterKey);

            if (TextUtils.isEmpty(item.coverUrl)) {
                // With no cover URL the overlay is hidden and stops taking touches.
                coverImage.setVisibility(View.GONE);
                coverImage.setOnTouchListener(null);
            }
            else {
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setScaleType(ImageView.ScaleType.MATRIX);
                // The overlay reuses the photo view's matrix, so the cover is drawn at the same
                // scale and offset as the displayed image.
                coverImage.setImageMatrix(filterImage.getImageMatrix());
                coverImage.setImageBitmap(item.coverBitmap);
                coverImage.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * Returns quietly when context or bitmap is null. The bitmap travels through the static field,
     * and the item goes into the extras only when it is present.
     */
    public static final void start(Context context,Bitmap bitmap, ImageItem item) {
        if (context == null || bitmap == null) {
            return;
        }

        // Set before the activity starts so that the new instance's onCreate can pick it up.
        sourceBitmap = bitmap;
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        Bundle bundle = new Bundle();
        if (item != null) {
            bundle.putParcelable("image", item);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    /**
     * Paints the item's cover onto filterBitmap, which must be non-null and mutable, as
     * renderFilter makes it. The offsets are converted from view to bitmap pixels by dividing by
     * the image matrix scale.
     */
    private void drawFilter(FilterItem item) {
        Bitmap cover = item.coverBitmap;
        Canvas canvas = new Canvas(filterBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = filterImage.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);

        // values[0] and values[4] are the matrix's X and Y scale. For example, a sortOrder of 100
        // with an X scale of 0.5 gives 100 / 0.5 = 200, so the cover lands at x = 200 in the
        // bitmap. The top offset comes from the index field in the same way.
        int left = (int) (item.sortOrder / values[0]);
        int top = (int) (item.index / values[4]);
        canvas.drawBitmap(cover, left, top, null);
    }

    /**
     * Only filters with a cover URL change filterBitmap on confirm, by drawing their cover on top.
     * Any other filter keeps the rendering that selectFilter already produced.
     */
    private void applyFilter(int index) {
        if (index < FilterRegistry.filterModel.size()) {
            FilterItem item = FilterRegistry.filterModel.getItem(index);
            if (!TextUtils.isEmpty(item.coverUrl)) {
                drawFilter(item);
                return;
            }
        }
    }

    private void renderFilter(String filterType) {
        // 显示一张白图
        filterImage.setImageBitmap(null);
        // The view is detached first so that it never draws a bitmap that is about to be recycled.
        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
        filterBitmap = null;
        
        // An empty key, or the first registry key, means the original photo. A mutable copy is
        // shown so that drawFilter can later paint on it without touching originBitmap.
        if (TextUtils.isEmpty(filterType) || (filterType != null && filterType.equalsIgnoreCase(FilterRegistry.filterKeys[0]))) {
            // 原图
            filterBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
            filterImage.setImageBitmap(filterBitmap);
            return;
        }
            if (filterEngine != null) {
                Bitmap bitmap = null;
                if (filterBitmap != null && !filterBitmap.isRecycled()) {
                    filterBitmap.recycle();
                    filterBitmap = null;
                }
                // The renderer output is copied into a mutable ARGB_8888 bitmap, giving this
                // activity its own bitmap to draw on and recycle.
                bitmap = filterEngine.applyFilter(originBitmap, filterType);
                filterBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                filterImage.setImageBitmap(filterBitmap);
                return;
            }
    }

    /**
     * Message type 2 for the weng_filter request rebuilds the strip, but only if the registry now
     * holds filters.
     */
    @Override
    protected void onMessage(int msgType, DataRequestTask task) {
        switch (msgType) {
            case 2:
                String tag = task.getRequestBody();
                if (tag.equals("weng_filter")) {
                    if (FilterRegistry.filterModel.getItems().size() > 0) {
                        loadFilters();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photofilter_bottombar_backbutton:
                finish();
                break;
            case R.id.photofilter_bottombar_rollleft:
                // Rotation replaces the source and renders the current filter again, so every
                // filter is computed from the rotated original.
                originBitmap = BitmapUtils.rotateBitmap(originBitmap, -90, true);
                selectFilter(selectedIndex);
                break;
            case R.id.photofilter_bottombar_rollright:
                originBitmap = BitmapUtils.rotateBitmap(originBitmap, 90, true);
                selectFilter(selectedIndex);
                break;
            case R.id.photofilter_bottombar_confirmbutton:
                // Cover filters are painted onto the rendering only at this point, so the saved
                // image includes the cover.
                applyFilter(selectedIndex);
                // A rendered bitmap is always saved and imageItem.path then points at the saved
                // file; the gallery row is added only when the gallery setting is on.
                if (filterBitmap != null && !filterBitmap.isRecycled()) {
                	    String dir = BitmapUtils.getPictureDir();
                	    String filename = BitmapUtils.createTimestampName();
                	    // dir is joined directly to the name, so it is expected to end with a path
                	    // separator.
                	    String path = dir + filename + ".jpg";
                       BitmapUtils.saveBitmap(filterBitmap,path);

                        // From here on, the item given to the callback points at the new file
                        // rather than the source photo.
                        imageItem.path = path;
                        
                        if (AppConfig.settings.savePhotoToGallery) {
                            //add to gallery: the row describes the file saved above
                            File f = new File(path);
                            
                            ContentValues values = new ContentValues();
                            values.put(Media.MIME_TYPE, "image/jpeg");
                            values.put(Media.DISPLAY_NAME, filename);
                            values.put(Media.DESCRIPTION, filename);
                            values.put(Media.DATE_ADDED, System.currentTimeMillis());
                            values.put(Media.DATE_TAKEN, System.currentTimeMillis());
                            values.put(Media.DATE_MODIFIED, System.currentTimeMillis());
                            values.put(Media.LATITUDE,imageItem.latitude);
                            values.put(Media.LONGITUDE,imageItem.longitude);

                            // The bucket id comes from the directory string's hashCode, and the
                            // bucket display name is set to the file name.
                            values.put(Media.BUCKET_ID, dir.hashCode());
                            values.put(Media.BUCKET_DISPLAY_NAME, filename);
                            // Size is that of the file saveBitmap wrote just above.
                            values.put(Media.SIZE, f.length());
                            // The media store refuses a given _data: the row's file is written through it.
                            Uri row = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                            // The row's file is a second JPEG encode at quality 90. A failure here
                            // is only printed, and the confirm still goes on.
                            try {
                                OutputStream out = getContentResolver().openOutputStream(row);
                                filterBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
                // The callback gets the item even when there was no rendering to save, in which
                // case its path is unchanged.
                if (filterCallback != null)
                    filterCallback.onImageSelected(imageItem);
               finish();
               // getItem is called here without the range check used elsewhere, so selectedIndex
               // must be a valid registry index at this point.
               StatsUtils.logSelectFilterClick(this, FilterRegistry.filterModel.getItem(selectedIndex).title);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_filter_activity);
        // Takes the bitmap over from start and clears the static slot, so this instance alone owns
        // originBitmap.
        originBitmap = sourceBitmap;
        sourceBitmap = null;
        Bundle bundle = getIntent().getExtras();
        imageItem = bundle.getParcelable("image");
        // Started without an item, the edited photo still goes back in one of its own.
        if (imageItem == null)
            imageItem = new ImageItem();
        // If EGL cannot be set up, the renderer is released and dropped, and the screen carries on
        // without filter rendering.
        filterEngine = new EglFilterRenderer();
        if (!filterEngine.initEgl()) {
            filterEngine.releaseEgl();
            filterEngine = null;
        }
        Button backButton = (Button) findViewById(R.id.photofilter_bottombar_backbutton);
        Button confirmButton = (Button) findViewById(R.id.photofilter_bottombar_confirmbutton);
        Button rollLeftButton = (Button) findViewById(R.id.photofilter_bottombar_rollleft);
        Button rollRightButton = (Button) findViewById(R.id.photofilter_bottombar_rollright);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rollLeftButton.setOnClickListener(this);
        rollRightButton.setOnClickListener(this);
        filterImage = (ImageView) findViewById(R.id.photofilter_filterimage);
        if (originBitmap != null && !originBitmap.isRecycled()) {
            filterImage.setImageBitmap(originBitmap);
        }
        
        coverImage = (ImageView)findViewById(R.id.cover);

        filterName = (TextView) findViewById(R.id.photofilter_filtername);
        // The label starts at the first registry name.
        filterName.setText(FilterRegistry.filterNames[0]);
        imageLayout = findViewById(R.id.image_layout);

        filterContainer = (LinearLayout) findViewById(R.id.photofilter_scrollview_layout);
        // An empty filter model is treated as a fatal setup error, so filters must be registered
        // before this screen opens.
        if (FilterRegistry.filterModel.getItems().size() > 0) {
            loadFilters();
        } else {
            throw new RuntimeException("FILTER_CONFIG_MODEL is null");
        }
        // Registers for the weng_filter request so that onMessage can rebuild the strip when it
        // reports back.
        RequestManager.getInstance().addListener("weng_filter", this.activityHandler);
    }

    /**
     * Recycles the two bitmaps this screen owns and releases the EGL renderer if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (originBitmap != null && !originBitmap.isRecycled())
            originBitmap.recycle();
        originBitmap = null;

        if (filterBitmap != null && !filterBitmap.isRecycled())
            filterBitmap.recycle();
        filterBitmap = null;

        if (filterEngine != null)
            filterEngine.releaseEgl();
        filterEngine = null;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

}
