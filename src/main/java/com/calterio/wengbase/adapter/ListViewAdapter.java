/*
 * Adapts a list of ListItem objects to an Android list view, building each row through a
 * ListItemHolder subclass that is created by reflection from a class name. The rows shown always
 * come from displayList. refresh fills it with originalList followed by items, while updateList
 * and removeItem fill it with items alone. getView creates and wires a holder only when no
 * recycled row is passed in, and stores it as the row's tag. On every call it hands that holder
 * the current item and the filtering flag.
 */
package com.calterio.wengbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	protected Context context;

	protected LayoutInflater inflater;

	/**
	 * Working list. Changes to it show on screen only after refresh, updateList or removeItem copy
	 * it into displayList.
	 */
	protected ArrayList items;

	protected ItemListener listener;

	protected String holderClassName;

	private Object data;

    /**
     * Entries that refresh places ahead of items. setSourceList fills it by copying, so later
     * changes to the caller's list are not seen here.
     */
    protected ArrayList originalList = new ArrayList();

    /**
     * The only list read by getCount, getItem and getView.
     */
    protected ArrayList displayList = new ArrayList();

    private boolean filtering = false;

	public ListViewAdapter(Context context, ArrayList items,
						   String holderClassName, Object data,
						   ItemListener listener) {
		super();
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.holderClassName = holderClassName;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public void refresh() {
        displayList.clear();
		// Example: originalList [A, B] and items [C] give displayList [A, B, C]. When originalList
		// is empty, displayList holds items alone.
		if(originalList.size()>0){
			displayList.addAll(originalList);
		}
		displayList.addAll(items);

        super.notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Nothing happens when position is not below items.size(). The rebuilt displayList holds
        // items only, without the originalList prefix that refresh adds.
        if(items!=null && items.size()>position){
            items.remove(position);
            displayList.clear();
			displayList.addAll(items);
            notifyDataSetChanged();
        }
    }

	/**
	 * Swaps the reference only. The view keeps its old rows until a rebuilding method runs.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setSourceList(List originalList) {
		if (originalList != null) {
			this.originalList.clear();
			this.originalList.addAll(originalList);
		}
	}

	/***
	 * 设置adapter 是否在过滤状态。
	 */
	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
		// Leaving filtering mode rebuilds displayList through refresh. Entering it changes only
		// the flag that getView passes to each holder as its select mode.
		if (!this.filtering) {
			refresh();
		}
	}

	public void updateList(ArrayList list) {
		setItems(list);

		displayList.clear();
		displayList.addAll(items);

		super.notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList == null ? null : displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = (ListItem) getItem(position);
		if (item != null) {
			// New row: the holder is built with the no-arg constructor of holderClassName and
			// given the listener, context, data and this adapter. Its layout is inflated with no
			// parent, the holder is stored as the tag, and bindView runs once for this view.
			// Reflection failures are logged.
			if (convertView == null) {
				try {
					Class holderClass = Class.forName(holderClassName);

					ListItemHolder holder = (ListItemHolder) holderClass.newInstance();
					holder.setListener(listener);
					holder.setContext(context);
					holder.setData(data);
                    holder.setListAdapter(this);
					convertView = inflater.inflate(holder.getLayoutId(), null);
					convertView.setTag(holder);
					holder.bindView(position, convertView, parent);
				} catch (InstantiationException e) {
					AppLog.error("ListViewAdapter", e.toString());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					AppLog.error("ListViewAdapter", e.toString());
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					AppLog.error("ListViewAdapter", e.toString());
					e.printStackTrace();
				}
			}

			// Recycled rows reuse the holder from their tag. setItem rebinds it to the item at
			// this position on every call.
			ListItemHolder holder = (ListItemHolder) convertView.getTag();
			if(holder != null) {
                holder.setSelectMode(filtering);
                holder.setItem(item, position, convertView, parent);
            }
		}

		return convertView;
	}
}
