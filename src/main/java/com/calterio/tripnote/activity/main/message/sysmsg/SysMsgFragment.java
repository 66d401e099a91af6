/*
 * Shows the system message list and handles taps and long presses on its rows. attach builds a
 * ListViewController over SysMsgListRequest, with SysMsgItemHolder rows and this page as item
 * listener, then starts loading. A tap on an unread row sends a ReadMessage action, and
 * MarkReadCallback updates the row when it succeeds. A long press asks for confirmation, and a
 * positive answer leads to a delete through DeleteConfirmListener. listController is
 * package-visible so these callbacks can reach the adapter.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.message.MessageActionRequest;
import com.calterio.tripnote.util.DialogUtils;
import com.calterio.tripnote.util.WarningCallback;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.task.ListModel;

public class SysMsgFragment extends BasePage implements MessageItemLongClickListener
{
	ListViewController listController;

	private ListView listView;

	@Override
	public void onShow()
	{
		super.onShow();
		onHide();

	}

	@Override
	public void attach(Activity activity, Bundle savedInstanceState)
	{
		super.attach(activity, savedInstanceState);
		inflateView(R.layout.msglist_navigator);
		listView = (ListView) findView(R.id.note_listview);

		ListModel model = new SysMsgListRequest();
		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(listView, null, model, SysMsgItemHolder.class.getName(), null, this, true, true);
		listController.setRequestHandler(pageHandler);
		listController.loadData(2);
	}

	@Override
	public void onItemChanged(ListItem item)
	{
		SysMsgItem sysItem = (SysMsgItem) item;
		// Taps on rows already read send nothing, so repeated taps make no extra requests.
		if (!sysItem.read) {
			markRead(item);
		}
	}

	private void markRead(ListItem item)
	{
		final SysMsgItem sysItem = (SysMsgItem) item;
		MessageActionRequest req = new MessageActionRequest();
		// MessageActionRequest takes the id as a string, so the int id is converted here.
		req.messageId = String.valueOf(sysItem.id);
		req.action = "ReadMessage";

		RequestManager.getInstance().enqueueUpload(req.newRequest(), new MarkReadCallback(this, sysItem));
	}

	@Override
	public void onHide()
	{
		listController.setPullDownState(3);
		listController.loadData(0);
	}

	@Override
	public void onItemLongClick(ListItem item)
	{
		WarningCallback confirmListener = new DeleteConfirmListener(this, item);
		DialogUtils.showConfirmDialog(activity, 0, null, activity.getString(R.string.del_sys_hint), confirmListener).show();
	}
}
