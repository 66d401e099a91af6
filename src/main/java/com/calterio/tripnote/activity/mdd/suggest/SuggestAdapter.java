/*
 * Feeds a list of MddItem objects to an Android list view, showing each entry's name in an
 * inflated row and reusing recycled rows. The list is supplied from outside through setItems and
 * is held by reference. With no list set, the adapter reports zero rows.
 */
package com.calterio.tripnote.activity.mdd.suggest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;

import java.util.ArrayList;

public class SuggestAdapter extends BaseAdapter {

    /**
     * This is a raw list, but getView casts every element to MddItem, so only MddItem objects may
     * be stored in it.
     */
    private ArrayList items;
    

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The Integer 0 placeholder is reachable only when no list is set, and getCount then
        // reports zero rows, so the list view should never ask for it.
        return items == null ? Integer.valueOf(0) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A row is inflated only when the list view offers none to recycle, because a recycled row
        // already contains the name TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(TripnoteApp.getContext()).inflate(R.layout.select_mdd_list_item,
                    null);
        }

        MddItem item = (MddItem) items.get(position);
        TextView name = (TextView)convertView.findViewById(R.id.mdd_item_name);
        name.setText(item.name);
        return convertView;
    }

    

}
