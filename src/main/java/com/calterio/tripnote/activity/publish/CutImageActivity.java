/*
 * Lets the user crop a picture to a 640 by 640 area and hands the cropped bitmap on to the filter
 * screen. start puts the ImageItem in the intent. onCreate decodes the file at its path with a 640
 * size argument and shows the result in the crop view. Confirming crops the image, refuses results
 * above five million pixels, returns RESULT_OK to the caller and opens PhotoFilterActivity with
 * the crop, while cancel only closes the screen. onDestroy recycles the decoded source bitmap.
 */
package com.calterio.tripnote.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.widget.scaleimage.CutImageView;

public class CutImageActivity extends BaseActivity implements View.OnClickListener {
    private CutImageView cutImageView;
    
    private Bitmap bitmap;
    
    private ImageItem image;
    
    
    /**
     * Does nothing when activity is null or the image path is empty. image itself must not be
     * null, because its path is read before anything else.
     */
    public static void start(Activity activity, ImageItem image, int requestCode) {
        if (activity == null || TextUtils.isEmpty(image.path)) {
            return;
        }
        Intent intent = new Intent(activity, CutImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("image", image);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onMessage(int msgType, DataRequestTask task) {

    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cutiamge_bottombar_cancelbutton:
                finish();
                break;
                
            case R.id.cutiamge_bottombar_confirmbutton:
                // The crop view is cleared and the field dropped before the result is checked, so
                // the view no longer refers to the source bitmap.
                Bitmap cutbitmap = cutImageView.cropBitmap();
                cutImageView.setImageBitmap(null);
                bitmap = null;
                if (cutbitmap != null && !cutbitmap.isRecycled()) {
                    // This is a pixel count, not bytes. For example, 2500x2000 = 5,000,000 passes,
                    // while 2500x2001 is refused with a toast and the screen stays open.
                    int size=cutbitmap.getWidth()*cutbitmap.getHeight();
                    if(size>5000000){
                        Toast.makeText(this,"图片过大",Toast.LENGTH_LONG).show();
                        return;
                    }
                    AppLog.error(getClass().toString(),""+size);
                    // The result goes to whoever called start, then this screen closes and the
                    // filter screen takes over. The crop is handed on rather than recycled here.
                    setResult(RESULT_OK);
                    finish();
                    PhotoFilterActivity.start(this,cutbitmap, image);
                } else {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_LONG).show();
                }
                break;
                
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_image_activity);
        Bundle bundle = getIntent().getExtras();
        image = bundle.getParcelable("image");
        if (image != null) {
            bitmap = BitmapUtils.decodeBitmapFile(image.path, 640);
        }
        Button button = (Button) findViewById(R.id.cutiamge_bottombar_cancelbutton);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.cutiamge_bottombar_confirmbutton);
        button.setOnClickListener(this);
        cutImageView = (CutImageView) findViewById(R.id.cutiamge_scaleimage);
        // The crop area is 640 by 640, the same figure passed when the file was decoded.
        cutImageView.setCropSize(0, 640, 640);
        cutImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cutImageView = null;
        image = null;
        // Only the decoded source is recycled here, because the cropped bitmap now belongs to the
        // filter screen.
        if (bitmap != null && !bitmap.isRecycled()) 
            bitmap.recycle();
        bitmap = null;
    }
}
