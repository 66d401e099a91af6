/*
 * Binds one MddInfo to a row of the destination list, showing its name and a point image. bindView
 * looks up both views. bindItem colors the name dark orange and disables the point for the
 * selected entry, and otherwise restores black text and an enabled point, so a reused row never
 * keeps another entry's highlight.
 */
package com.calterio.tripnote.activity.mdd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.listitem.ListItemHolder;

public class MddListItemHolder extends ListItemHolder {

	private TextView nameView;
	private ImageView pointView;

	@Override
	public int getLayoutId() {
		return R.layout.mdd_list_item_layout;
	}

	@Override
	public void bindView(final int position, final View view, ViewGroup parent) {
		nameView = (TextView) view.findViewById(R.id.mdd_list_item_name);
		pointView = (ImageView) view.findViewById(R.id.mdd_list_point);
	}

	@Override
	protected void bindItem(final com.calterio.wengbase.task.ListItem item, final int position, final View view,
			final ViewGroup parent) {
		final MddInfo info = (MddInfo) item;

		nameView.setText(info.name);
		if (info.selected) {
			nameView.setTextColor(context.getResources().getColor(R.color.dark_orange));
			pointView.setEnabled(false);
		} else {
			nameView.setTextColor(context.getResources().getColor(R.color.black));
			pointView.setEnabled(true);

		}
	}
}
