/*
 * Lists info messages through a pull-down ListViewController fed by InfoMessageListRequest.
 * Tapping a message first queues a read request when it is unread, then opens either the comments
 * screen for its note or a web page. Replies return through pageHandler to onMessage, which
 * branches on the request's API name and category.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.message.MessageActionRequest;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.ListItem;

public class InfoMessageListFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener,
		InfoMessageActionListener
{
	private ListView listView;
	private ListViewController listController;

	@Override
	public void onShow()
	{
		// Showing the page runs the same reload as hiding it: pull-down state 3, then loadData(0).
		super.onShow();
		onHide();
	}

	private void markAsRead(ListItem listItem)
	{
		InfoMessage item = (InfoMessage) listItem;
		MessageActionRequest req = new MessageActionRequest();
		req.messageId = String.valueOf(item.id);
		req.action = "ReadInfoMessage";
		// The reply goes to pageHandler, so onMessage sees it under the ReadInfoMessage name.
		RequestManager.getInstance().enqueueWrite(req.newRequest(), pageHandler);
	}

	@Override
	protected void onMessage(int category, DataRequestTask model)
	{
		// The two name checks are independent, and a task matches at most one of them.
		String api = model.getRequestBody();
		if (api.equalsIgnoreCase("GetInfoMessageList"))
		{
			switch (category)
			{
			case 2:
				listController.resetAdapter();
				break;
			default:
				break;
			}
		}

		if (api.equalsIgnoreCase("ReadInfoMessage"))
		{
			switch (category)
			{
			case 2:
				// Category 2 for a read request reloads the list, so the message's new read state
				// is shown.
				listController.loadData(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void attach(Activity activity, Bundle savedInstanceState)
	{
		super.attach(activity, savedInstanceState);
		inflateView(R.layout.msglist_navigator);

		listView = (ListView) findView(R.id.note_listview);
		InfoMessageListRequest request = new InfoMessageListRequest();

		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(listView, null, request, InfoMessageListItemView.class.getName(), null, this, true, true);
		listController.setRequestHandler(pageHandler);
		// The first load uses 2, while later reloads in onHide and onMessage use 0.
		listController.loadData(2);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemChanged(ListItem listItem)
	{
	}

	@Override
	public void onHide()
	{
		listController.setPullDownState(3);
		listController.loadData(0);
	}

	@Override
	public void onAvatarClick(ListItem listItem)
	{
		InfoMessage item = (InfoMessage) listItem;
		FriendNoteListActivity.start(activity, String.valueOf(item.fromUid));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topbar_leftbutton:
			SettingActivity.start(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		InfoMessage item = (InfoMessage) parent.getItemAtPosition(position);
		// The read request is only queued, and the next screen opens without waiting for it.
		if (!item.read)
			markAsRead(item);

		if (item.mobile)
		{
			NoteModel note = new NoteModel();
			try
			{
				// referId must parse as a long. Otherwise the stack trace is printed and nothing
				// opens.
				note.id = Long.parseLong(item.referId);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				return;
			}
			CommentsActivity.start(activity, note);
		}
		else
		{
			// Messages not flagged mobile open their link as a path under a fixed host, titled
			// with the message title.
			Html5Activity.start(activity, item.title, "http://youji.m.tripsite.example" + item.link);
		}
	}

}
