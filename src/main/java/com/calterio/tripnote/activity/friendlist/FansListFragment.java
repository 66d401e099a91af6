/*
 * Shows the fans list for the user whose id arrives in the "uid" extra, as one page inside a
 * pager. attach builds the list controller around a FansListLoader and starts the first load.
 * Showing the page posts a FansRefreshTask that reloads the list. Tapping a row opens that user's
 * notes and closes the activity the page belongs to.
 */
package com.calterio.tripnote.activity.friendlist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.task.ListItem;

public class FansListFragment extends BasePage implements ItemListener {

    private String userId;
    private ListView listView;
    /**
     * Package-visible so FansRefreshTask can drive reloads through it.
     */
    ListViewController listController;

    @Override
    public void onShow() {
        super.onShow();
        // Showing the page reuses onHide, so every show queues a reload on the UI thread.
        onHide();
    }

    @Override
    public void attach(Activity host, Bundle data) {
        super.attach(host, data);
        inflateView(R.layout.fans_navigator_layout);
        userId = data.getString("uid");
        listView = (ListView) findView(R.id.listview);
        FansListLoader model = new FansListLoader(userId);
        listController = (ListViewController) findView(R.id.list_pulldown_view);
        listController.init(listView, null, model,
                FriendItemHolder.class.getName(), null, this, true, true);
        listController.setRequestHandler(pageHandler);

        listController.loadData(2);
    }

    @Override
    public void onItemChanged(ListItem item) {
        FriendItem fansItem = (FriendItem) item;
        FriendNoteListActivity.start(activity, fansItem.uid);
        activity.finish();
    }

    @Override
    public void onHide() {
        activity.runOnUiThread(new FansRefreshTask(this));
    }

}
