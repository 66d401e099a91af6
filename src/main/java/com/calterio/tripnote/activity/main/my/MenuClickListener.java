/*
 * Opens a single-choice dialog over the holder's menuItems when the row's menu view is tapped.
 * MenuItemListener receives the chosen index.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;

import com.calterio.tripnote.util.DialogUtils;

class MenuClickListener implements OnClickListener {
    final MyNoteViewHolder holder;

    MenuClickListener(MyNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showSingleChoiceDialog(holder.context, 0, holder.menuItems, 0, new MenuItemListener(this)).show();
    }
}
