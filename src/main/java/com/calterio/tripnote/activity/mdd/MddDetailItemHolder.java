/*
 * Binds one paired detail row to a list item with a name and a web image on each side, and passes
 * taps on either image to an MddItemListener together with a side number. bindView looks up the
 * four views and registers this holder as click listener on both images. bindItem then copies the
 * row's fields into them.
 */
package com.calterio.tripnote.activity.mdd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class MddDetailItemHolder extends ListItemHolder implements View.OnClickListener {

	/**
	 * bindItem and onClick read these fields, so bindView must have run for this holder first.
	 */
	private TextView nameLeftView;
	private TextView nameRightView;
	private WebImageView imageLeftView;
	private WebImageView imageRightView;

	@Override
	public int getLayoutId() {
		return R.layout.mdd_detil_list_item_layout;
	}

	@Override
	public void bindView(final int position, final View view, ViewGroup parent) {
		nameLeftView = (TextView) view.findViewById(R.id.mdd_detil_item_name_left);
		nameRightView = (TextView) view.findViewById(R.id.mdd_detil_item_name_right);
		imageLeftView = (WebImageView) view.findViewById(R.id.mdd_detil_item_image_left);
		imageLeftView.setOnClickListener(this);
		imageRightView = (WebImageView) view.findViewById(R.id.mdd_detil_item_image_right);
		imageRightView.setOnClickListener(this);
	}

	@Override
	protected void bindItem(final com.calterio.wengbase.task.ListItem item, final int position, final View view,
			final ViewGroup parent) {
		final MddDetailData info = (MddDetailData) item;

		nameLeftView.setText(info.name);
		// For a trailing lone entry, rightName and rightImageUrl are null and the right side stays blank.
		nameRightView.setText(info.rightName);
		imageLeftView.setImageUrl(info.imageUrl);
		imageRightView.setImageUrl(info.rightImageUrl);
	}

	@Override
	public void onClick(final View v) {
		// listener is cast to MddItemListener, so any listener given to this holder must implement
		// it or the cast throws ClassCastException.
		if (listener != null) {
			// Only the two images have this holder as click listener, so name taps never reach
			// here; side 1 is the left entry and side 2 the right.
			if (v == imageLeftView) {
				((MddItemListener) listener).onMddClick(currentItem, 1);
			} else if (v == imageRightView) {
				((MddItemListener) listener).onMddClick(currentItem, 2);
			}
		}
	}

}
