/*
 * Fills a map info window for a PoiMarker with its place name and a cached thumbnail. It also
 * tells the base MapInfoWindowAdapter whether to show the window at all.
 */
package com.calterio.tripnote.activity.publish.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.widget.map.MapInfoWindowAdapter;
import com.calterio.widget.map.model.BaseMarker;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.util.ImageCache;

public class PoiInfoWindowAdapter extends MapInfoWindowAdapter{

	public PoiInfoWindowAdapter(View infoWindowView) {
		super(infoWindowView);		
	}

	@Override
	protected boolean shouldShowInfoWindow(BaseMarker target,View infoWindowView) {
		// The marker must be a PoiMarker; any other BaseMarker throws ClassCastException here.
		PoiMarker pm = (PoiMarker) target;
		boolean result = false;
		ImageView imageView = (ImageView) infoWindowView.findViewById(R.id.imageView);
		TextView textView = (TextView) infoWindowView.findViewById(R.id.textView);
		// isEmpty covers both a null and an empty name, and in either case the text view is
		// removed from the layout.
		if(!TextUtils.isEmpty(pm.poiName)){
			textView.setVisibility(View.VISIBLE);
			textView.setText(pm.poiName);
		}else{
			textView.setVisibility(View.GONE);
		}
		String filePath = ImageCache.getImagePath(pm.imageUrl);
		Bitmap bm = BitmapUtils.decodeRgb565File(filePath, 160, 160);
		// The window is shown only when a thumbnail decodes. For example, a marker with a name but
		// no readable cached image returns false and gets no window.
		if(bm != null){
			imageView.setImageBitmap(bm);
			result = true;
		}
		return result;
	}

	


}
