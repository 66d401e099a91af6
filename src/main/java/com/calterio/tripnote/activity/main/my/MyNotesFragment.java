/*
 * Page listing the signed-in user's notes. It mixes local notes from NoteDao with the server list
 * from a NoteListRequest that filters duplicates. Row actions from MyNoteViewHolder arrive through
 * NoteActionListener: edit opens a publish screen, cover opens EditCoverActivity, publish starts
 * an upload reported through UploadProgressListener, delete removes the local row and sends
 * DeleteNoteRequest, and share opens ShareActivity. onShow, onResumePage, each finished delete and
 * each successful upload call onHide, which posts RefreshListRunnable to reload local notes and
 * the first server page.
 */
package com.calterio.tripnote.activity.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.publish.PublishBaseActivity;
import com.calterio.tripnote.activity.publish.PublishModelActivity;
import com.calterio.tripnote.activity.publish.PublishPayloadBuilder;
import com.calterio.tripnote.activity.publish.TripModel;
import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.common.widget.FriendNoteListheader;
import com.calterio.tripnote.share.ShareActivity;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.upload.UploadListener;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.activity.PagedFragment;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.util.AppUtils;

public class MyNotesFragment extends PagedFragment implements View.OnClickListener,
		NoteActionListener {
	private ListView listView; // 主列表
	private FriendNoteListheader headerView;
	/**
	 * One listener serves every publish, so progress, success and failure are always reported to
	 * this fragment.
	 */
	public UploadListener uploadListener = new UploadProgressListener(this);
	ListViewController listController;

	@Override
	public void onShow() {
		super.onShow();
		// onHide here is used as a refresh: it posts a full list reload.
		onHide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onMessage(int category, DataRequestTask model) {
		String cmd = model.getRequestBody();
		if (cmd.equalsIgnoreCase("GetList")) {
			switch (category) {
			case 2:
				NoteListRequest request = (NoteListRequest) model.getCallback();
				headerView.setUserInfo(request.userInfo);
				// A local copy that the server's newer version replaced is gone from the DB now.
				listController.getListViewAdapter().setSourceList(NoteDao.queryAllNotes());
				// After swapping in the local notes as the source list, the adapter is reset so
				// the list redraws from that list.
				listController.resetAdapter();
				break;
			}
		}
	}

	@Override
	public void attach(Activity activity, Bundle savedInstanceState) {
		super.attach(activity, savedInstanceState);
		this.inflateView(R.layout.notelist_navigator);
		TextView titleBar = (TextView) this
				.findView(R.id.topbar_centertext);
		titleBar.setText("我的");
		titleBar.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
		findView(R.id.title_bar)
				.setBackgroundColor(
						this.activity.getResources().getColor(
								R.color.white_transparent_15));
		findView(R.id.topbar_leftbutton)
				.setBackgroundResource(R.drawable.setbtn_normal);
		findView(R.id.topbar_leftbutton).setOnClickListener(this);

		listView = (ListView) findView(R.id.list);
		headerView = (FriendNoteListheader) getInflater().inflate(
				R.layout.friend_note_list_header, null);
		// The header is set up for the user's own account (true) with the signed-in uid.
		String userId = AppConfig.account.uid;
		headerView.setData(true, userId);
		listView.addHeaderView(headerView);

		// Without a uid the request keeps its default "0". Duplicate filtering drops server notes
		// whose local copy is current.
		NoteListRequest listModel = new NoteListRequest(true);
		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(listView, null, listModel,
				MyNoteViewHolder.class.getName(), null, this,true,true);
		listController.setRequestHandler(this.pageHandler);
		listController.setEmptyHint("你还没有游记");
	}

	@Override
	public void onEdit(NoteModel note) {
		// Edit, cover, publish, delete and share all return early while the controller is loading;
		// onView does not check this.
		if (listController.isLoading()) {
			return;
		}
		TripModel theme = note.theme;
		// A note without a theme opens the plain publish screen; a themed note opens the model
		// screen with its theme. Both pass mode 1 and the local id.
		if (theme == null) {
			PublishBaseActivity.start(activity,
					1, note.localCreateTime);
		} else {
			PublishModelActivity.startWithModel(activity,
					1, note.localCreateTime,
					theme);
		}
	}

	@Override
	public void onItemChanged(ListItem item) {
	}

	@Override
	public void onHide() {
		activity.runOnUiThread(new RefreshListRunnable(this));
	}

	@Override
	public void onCover(NoteModel note) {
		if (listController.isLoading()) {
			return;
		}
		long id = note.id;
		// Selected notes are addressed by their local id and others by their server id;
		// EditCoverActivity first tries the id locally and fetches otherwise.
		if (note.selected) {
			id = note.localCreateTime;
		}
		EditCoverActivity.start(activity, id, note.cover);
	}

	@Override
	public void onResumePage() {
		onHide();
	}

	@Override
	public void onPublish(NoteModel note) {
		if (listController.isLoading()) {
			return;
		}
		// Publishing uses the local id. UploadProgressListener.onSuccess receives it back and
		// deletes that local row when no content failed.
		long noteId = note.localCreateTime;
		showProgress("正在发布");
		PublishPayloadBuilder.publishNote(noteId, uploadListener);
	}

	@Override
	public void onDelete(NoteModel note) {
		if (listController.isLoading()) {
			return;
		}
		showProgress("正在删除");
		// The local row is removed first by localCreateTime, while the server delete uses the
		// server id. RefreshCallback reloads the list whether the request succeeds or fails.
		NoteDao.deleteNote(note.localCreateTime);
		DeleteNoteRequest request = new DeleteNoteRequest(note.id);
		RequestManager.getInstance().enqueueUpload(request.newRequest(),
				new RefreshCallback(this));
	}

	@Override
	public void onShare(NoteModel note) {
		if (listController.isLoading()) {
			return;
		}
		// Notes with audit value 1 cannot be shared and show a toast instead.
		if (note.audit == 1) {
			AppUtils.showToastRes(R.string.cannot_share);
		} else {
			ShareActivity.start(activity, String.valueOf(note.id),
					note.cover, note.title);
		}
	}

	@Override
	public void onView(NoteModel note) {
		// Sets the owner uid to the signed-in account before opening the note viewer.
		note.userId = AppConfig.account.uid;
		Navigation.openCheckTripActivity(activity, note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbutton:
			SettingActivity.start(activity);
			break;
		}
	}
}
