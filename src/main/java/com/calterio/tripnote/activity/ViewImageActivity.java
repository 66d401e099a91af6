/*
 * Full-screen viewer for one image URL. launch passes the URL in the extras, onCreate gives it to
 * a ScaleImageView to load, and the title bar's right button saves the shown bitmap to a new file.
 * It extends the wengbase base activity directly, so it has no mainHandler and makes no stats
 * calls.
 */
package com.calterio.tripnote.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calterio.tripnote.R;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.widget.scaleimage.ScaleImageView;

/**
 * 查看图片
 * 
 * 
 */
public class ViewImageActivity extends com.calterio.wengbase.activity.BaseActivity implements
		View.OnClickListener {

	private String imageUrl;
	private ScaleImageView imageView;
	/**
	 * Set after a successful save. Later clicks only show an "already saved" toast, so one viewing
	 * writes at most one file.
	 */
	private boolean imageSaved;

	public static void launch(Context context, String url) {
		if (context != null) {
			Intent intent = new Intent(context, ViewImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_rightbutton:
			if (imageSaved) {
				Toast.makeText(this, "图像已保存", Toast.LENGTH_SHORT).show();
				return;
			}

			Bitmap bitmap = imageView.getBitmap();
			// A null or recycled bitmap means the image has not finished loading, so nothing is
			// written and the flag stays false.
			if (bitmap == null || bitmap.isRecycled()) {
				Toast.makeText(this, "图像未下载完成", Toast.LENGTH_SHORT).show();
				return;
			}

			String filePath = BitmapUtils.createCaptureFilePath();
			BitmapUtils.saveBitmap(bitmap, filePath);
			Toast.makeText(this, "图像已保存在：" + filePath, Toast.LENGTH_LONG)
					.show();
			imageSaved = true;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weng_image_activity);

		// 得到新Bundle
		Bundle bundle = getIntent().getExtras();
		imageUrl = bundle.getString("url");
		// A null or empty URL closes the activity at once. The return keeps the view setup below
		// from running.
		if (TextUtils.isEmpty(imageUrl)) {
			finish();
			return;
		}

		// 初始化关键控件
		imageView = (ScaleImageView) findViewById(R.id.scale_image);
		imageView.setImageUrl(imageUrl);
		Button saveBtn = (Button) findViewById(R.id.topbar_rightbutton);
		saveBtn.setOnClickListener(this);

		// 初始化TopBar
		TextView showInfo = (TextView) findViewById(R.id.topbar_centertext);
		findViewById(R.id.title_bar).setBackgroundResource(
				R.drawable.viewimage_title_bg);
		showInfo.setText("查看图片");
	}
}
