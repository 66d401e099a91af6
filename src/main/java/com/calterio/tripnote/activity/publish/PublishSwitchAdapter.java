/*
 * Backs the theme-picker list. Each row shows one TripModel's image and name, and tapping either
 * view opens an editor for that choice and closes the picker. Rows whose freeStyle is 1 show a
 * fixed drawable and start PublishBaseActivity. The rest load their image URL and start
 * PublishModelActivity with the model.
 */
package com.calterio.tripnote.activity.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.util.List;

/**
 * 游记模板选择列表的适配器
 */
class PublishSwitchAdapter extends BaseAdapter implements View.OnClickListener {
	private List models;
	private Context context;
	final PublishSwitchActivity activity;
	
	PublishSwitchAdapter(PublishSwitchActivity activity, Context context, List models) {
		this.activity = activity;
		this.context = context; 
		this.models = models;
	}
	
	public int getCount() {
		return this.models.size();
	}

	public Object getItem(int location) {
		return this.models.get(location);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Click listeners are wired only when a row view is first inflated. Recycled rows keep
		// theirs.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView =  inflater.inflate(R.layout.publish_switch_model_item, null);
			
			WebImageView imageView = (WebImageView) convertView.findViewById(R.id.publish_model_img);
			imageView.setOnClickListener(this);
			TextView textView = (TextView) convertView.findViewById(R.id.publish_model_txt);
			textView.setOnClickListener(this);
			
			convertView.setTag(R.id.publish_model_img, imageView);
			convertView.setTag(R.id.publish_model_txt, textView);
		}
		
		WebImageView imageView = (WebImageView) convertView.findViewById(R.id.publish_model_img);
		// The row position is stored as the tag of both clickable views, and onClick reads it back
		// to find the model. It is reset on every bind because rows are recycled.
		imageView.setTag(position);
		imageView.setMaxSize(AppConfig.maxImageSize);
		
		TextView textView = (TextView) convertView.findViewById(R.id.publish_model_txt);
		textView.setTag(position);
		
		TripModel item = (TripModel) this.models.get(position);
		// freeStyle 1 marks the free-form entry, which uses a bundled drawable instead of a
		// downloaded image.
		if (item.freeStyle == 1) {
			imageView.setImageResource(R.drawable.publish_model_free);
		} else {
			imageView.setImageUrl(item.imageUrl);
		}
		
		textView.setText(item.name);
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The tag is the Integer set in getView.
		int position = (Integer) view.getTag();
		
		try{
			TripModel item = (TripModel) this.models.get(position);
			if (item.freeStyle == 1) {
				// Passes mode 0 with id 0L, unlike the mode 1 and saved local id that
				// CheckTripActivity passes when editing.
				PublishBaseActivity.start(activity, 0, 0L);
				StatsUtils.logThemeClick(this.activity, "自由体");
				this.activity.finish();
			} else {
				StatsUtils.logThemeClick(activity, item.name);
				PublishModelActivity.startWithModel(this.activity, 0, 0, item);
				this.activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
