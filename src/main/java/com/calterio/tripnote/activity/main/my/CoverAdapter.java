/*
 * Grid adapter that lists a note's image sections as cover candidates and shows a check icon on
 * the selected one. addNotes keeps every section whose type is not 0. getView sizes each cell and
 * loads its image from the original content URL, falling back to the edited one. It also matches
 * the starting cover URL once to choose the selected row, after which setSelectedIndex from the
 * activity sets the selection.
 */
package com.calterio.tripnote.activity.main.my;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class CoverAdapter extends BaseAdapter {
	private ArrayList items;
	private String coverUrl;
	private WebImageView coverImage;
	private ImageView checkIcon;
	/**
	 * -1 selects no row, so no check icon is visible until a URL match or a call to
	 * setSelectedIndex.
	 */
	private int selectedIndex = -1;

	public CoverAdapter(String cover) {
		this.coverUrl = cover;
		items = new ArrayList();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void addNotes(List notes) {
		for (int i = 0; i < notes.size(); i++) {
			NoteSection content = (NoteSection) notes.get(i);
			// Type 0 sections are dropped; all other sections are appended in list order.
			if (content.type == 0) {
				continue;
			}
			items.add(content);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteSection content = (NoteSection) items.get(position);
		// Two cells share a row, with a fixed margin subtracted; with screenWidth 1080 and density
		// 3 this gives (1080 - 54) / 2 = 513 px wide and 513 / 1.5 = 342 px high.
		int viewWidth = (int) ((AppConfig.screenWidth - 18.0F * AppConfig.density) / 2.0F);
		if (convertView == null) {
			convertView = LayoutInflater.from(TripnoteApp.getInstance()).inflate(
					R.layout.cover_item_layout, null);
		}
		assert convertView != null;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth,
				(int) (viewWidth / 1.5));
		coverImage = (WebImageView) convertView.findViewById(R.id.image);
		coverImage.setLayoutParams(layoutParams);
		checkIcon = (ImageView) convertView.findViewById(R.id.check);
		String url = content.getOriginalContent();
		if (TextUtils.isEmpty(url)) {
			url = content.getEditedContent();
		}
		coverImage.setImageUrl(url);

		// The first row whose URL equals the starting cover becomes selected. Emptying coverUrl
		// makes this a one-time match, so rebinding rows later cannot override the user's pick.
		if (!TextUtils.isEmpty(coverUrl) && url != null) {
			if (url.equals(coverUrl)) {
				selectedIndex = position;
				coverUrl = "";
			}
		}
		if (position == selectedIndex) {
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			checkIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
