/*
 * Base class for a list row's view holder, which ListViewAdapter creates by reflection, wires
 * through its setters and reuses across rows. Subclasses supply the layout id, one-time view setup
 * in bindView and per-item binding in bindItem. setItem records the current item and its position,
 * then calls bindItem each time the row is shown.
 */
package com.calterio.wengbase.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calterio.wengbase.task.ListItem;

public abstract class ListItemHolder {
	public Context context;

	protected Object data;

	protected ItemListener listener;

	protected ListItem currentItem;

	private BaseAdapter listAdapter;

    private boolean selectMode = false;

    public abstract int getLayoutId();

    public abstract void bindView(int position, View rowView, ViewGroup parent);

	public final void setContext(Context context) {
		this.context = context;
	}

    public void setListAdapter(BaseAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}

    /**
     * Runs on every setItem for both new and recycled rows, so it must overwrite any state left
     * from a previous item.
     */
    protected abstract void bindItem(ListItem item, int position, View rowView, ViewGroup parent);

	public final void setData(Object data) {
		this.data = data;
	}

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

	public final ListItem getCurrentItem() {
		return currentItem;
	}

	public void setItem(ListItem item, int position,
								  View rowView, ViewGroup parent) {
		this.currentItem = item;
		// item must be non-null. Its position is reset on every bind because a recycled holder may
		// now show a different row.
		this.currentItem.setPosition(position);
		bindItem(item, position, rowView, parent);
	}
}
