/*
 * Page listing the user's private-message threads. attach inflates the layout, binds a
 * ListViewController to a PrivateThreadListModel with ThreadItemView rows, and starts loading.
 * Tapping a row marks it read and opens ReplyDetilActivity for that peer. Tapping an avatar opens
 * the peer's note list, and a long press asks for confirmation before DeleteConfirmListener
 * deletes the thread. After a successful delete, ReloadRunnable calls onHide to reload the list.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.util.DialogUtils;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.task.ListItem;

/**
 * 私信
 */
public class PrivateThreadListFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PrivateThreadItemListener {
	private ListViewController listController;
	private ListView listView;

	@Override
	public void onShow() {
		super.onShow();
		// onShow delegates to onHide, so every time the page is shown the pull-down state is reset
		// and the list reloaded.
		onHide();
	}

	@Override
	protected void onMessage(int what, DataRequestTask request) {
		String reqBody = request.getRequestBody();
		if(reqBody.equalsIgnoreCase("GetPrivateThreadList")) {
			switch(what) {
				default:
					break;
			}
		}
	}
	
	@Override
	public void attach(Activity activity, Bundle savedInstanceState) {
		super.attach(activity, savedInstanceState);
		
		inflateView(R.layout.msglist_navigator);
		listView = (ListView)findView(R.id.note_listview);
		PrivateThreadListModel model = new PrivateThreadListModel();
		
		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(listView, null,
				 model, ThreadItemView.class.getName(), null, this, true, true);
		listController.setRequestHandler(pageHandler);
		listController.loadData(2);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemChanged(ListItem item) {
		PrivateThreadItem thread = (PrivateThreadItem) item;
		FriendNoteListActivity.start(activity, thread.peerUid);
	}
	
	@Override
	public void onHide() {
		// Relies on listController, which is assigned in attach, so this must only run after
		// attach. It is also the reload path used after a delete.
		listController.setPullDownState(3);
		listController.loadData(0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.topbar_leftbutton:
			SettingActivity.start(activity);
			break;
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PrivateThreadItem thread = (PrivateThreadItem) parent.getItemAtPosition(position);
		// The read flag is set locally and the adapter notified, so the unread background clears
		// at once; this method sends nothing to the server.
		thread.read = true;
		listController.getListViewAdapter().notifyDataSetChanged();
		ReplyDetilActivity.launch(activity, thread.peerUid, thread.peerName);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final ListItem thread = (ListItem) parent.getItemAtPosition(position);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		DialogUtils.showConfirmDialog(activity, 0, null, activity.getString(R.string.del_pri_hint), new DeleteConfirmListener(this, thread)).show();
		return true;
	}
}
