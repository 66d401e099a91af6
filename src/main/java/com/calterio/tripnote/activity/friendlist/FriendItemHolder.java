/*
 * Binds one friend row. bindView caches the views once per inflated row, and bindItem refills them
 * from each FriendItem's name, intro and logo. A tap on the row forwards the item the holder
 * currently shows.
 */
package com.calterio.tripnote.activity.friendlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.widget.webimageview.WebImageView;

/**
 * Row holder. bindView caches the row's three views, and bindItem fills them from a FriendItem. A
 * tap anywhere on the row reports currentItem.
 */
public class FriendItemHolder extends ListItemHolder implements
        android.view.View.OnClickListener {

    /**
     * These stay null until bindView runs, so bindItem depends on bindView having been called on
     * the same row first.
     */
    private TextView nameView=null;
    private TextView signatureView=null;
    private WebImageView headImage=null;

    @Override
    public int getLayoutId() {
        return R.layout.friend_list_item_layout;
    }

    @Override
    public void bindView(int groupPosition, View view, ViewGroup parent) {
        nameView = (TextView) view.findViewById(R.id.friend_name);
        signatureView = (TextView) view.findViewById(R.id.friend_signature);
        headImage = (WebImageView) view.findViewById(R.id.friend_head);

        // The holder itself listens for the click, so onClick reports currentItem rather than
        // reading anything from the tapped view.
        view.setOnClickListener(this);
    }

    @Override
    protected void bindItem(com.calterio.wengbase.task.ListItem item, int group,
            View view, ViewGroup parent) {
        FriendItem friend = (FriendItem) item;

        nameView.setText(friend.name);
        signatureView.setText(friend.intro);

        // The avatar loads from the URL held in logo.
        headImage.setImageUrl(friend.logo);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a row tap does nothing.
        if (listener != null) {
            listener.onItemChanged(currentItem);
        }
    }
}
