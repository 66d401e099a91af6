/*
 * Pager adapter for the header banner, backed by five fixed image views that are reused and never
 * recreated. setNotes fills in their covers, and a tap maps the tapped view's id back to a note
 * index, then opens the note or its link.
 */
package com.calterio.tripnote.activity.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class HotPageAdapter extends PagerAdapter implements View.OnClickListener {
	private ArrayList<WebImageView> views = null;
	private Context context;
	private ArrayList<HotNote> notes = null;

	public HotPageAdapter(Context ctx) {
		context = ctx;
		views = new ArrayList<WebImageView>(5);
		for (int i = 0; i < 5; i++) {
			WebImageView v = new WebImageView(context);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The id set here is the page index that onClick reads back.
			v.setId(i);
			v.setOnClickListener(this);
			views.add(v);
		}
		notes = new ArrayList<HotNote>(5);
	}

	public void setNotes(List list) {
		// Appends: a second call adds after the existing notes, and only the first five notes get
		// a cover.
		notes.addAll(list);
		for (int i = 0; i < notes.size() && i < views.size(); i++) {
			HotNote note = notes.get(i);
			WebImageView imageView = views.get(i);
			imageView.setImageUrl(note.cover);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; the list keeps it for the next instantiateItem.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// Always five pages, even with fewer notes; pages without a note show no cover and their
		// taps are ignored.
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebImageView imageView = views.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index < notes.size()) {
			HotNote note = notes.get(index);
			// Any type other than TYPE_NOTE counts as a link; an empty link opens nothing but the
			// tap is still logged.
			if (note.type == HotNote.TYPE_NOTE) {
				Navigation.openCheckTripActivity(context, note);
			} else {
				if (!TextUtils.isEmpty(note.link)) {
					Html5Activity.start(context, note.title, note.link);
				}
			}
			StatsUtils.logNoteHeaderClick(context, index);
		}
	}

}
