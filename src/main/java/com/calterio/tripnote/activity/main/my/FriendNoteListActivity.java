/*
 * Shows another user's notes. Started with a uid, it finishes at once if the uid is empty.
 * Otherwise it builds a header and a ListViewController backed by a NoteListRequest for that uid,
 * with NoteListItem as the row class. When a GetList result of category 2 reaches onMessage, the
 * header and title are filled from the user info the request parsed. The left top-bar button
 * closes the screen.
 */
package com.calterio.tripnote.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.common.widget.FriendNoteListheader;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.http.DataRequestTask;

public class FriendNoteListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView; // 主列表
	private FriendNoteListheader headerView;
	private TextView titleView;

	public static void start(Context context, String uid) {
		Intent intent = new Intent(context, FriendNoteListActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected void onMessage(int category, DataRequestTask model) {
		String cmd = model.getRequestBody();
		// Only GetList results are handled, and only category 2 updates the header; all other
		// results are ignored.
		if (cmd.equalsIgnoreCase("GetList")) {
			switch (category) {
			case 2:
				NoteListRequest request = (NoteListRequest) model.getCallback();
				headerView.setUserInfo(request.userInfo);
				// The parsed name replaces the placeholder title set in onCreate.
				titleView.setText(request.userInfo.name);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notelist_navigator);
		String userId = this.getIntent().getStringExtra("uid");
		// Returning right after finish means no views, list or request are set up for an empty
		// uid.
		if (TextUtils.isEmpty(userId)) {
			finish();
			return;
		}
		titleView = (TextView) this.findViewById(R.id.topbar_centertext);
		titleView.setText("TA的");
		titleView.setTextColor(getResources().getColor(R.color.gray_text));
		((TextView) findViewById(R.id.topbar_leftbutton)).setText("返回");
		findViewById(R.id.topbar_leftbutton).setOnClickListener(this);
		findViewById(R.id.title_bar)
				.setBackgroundColor(
						getResources().getColor(R.color.white_transparent_15));
		listView = (ListView) findViewById(R.id.list);
		headerView = (FriendNoteListheader) getLayoutInflater().inflate(
				R.layout.friend_note_list_header, null);
		headerView.setData(false, userId);
		listView.addHeaderView(headerView);

		// Passing false keeps every server note in the list, whereas MyNotesFragment filters
		// server notes against local copies.
		NoteListRequest listModel = new NoteListRequest(userId,false);
		ListViewController listController = (ListViewController) findViewById(R.id.list_pulldown_view);
		listController.init(listView, null, listModel,
				NoteListItem.class.getName(), null,null,true,true);
		listController.setEmptyHint("Ta还没有游记");
		// Request results are delivered to this activity's handler.
		listController.setRequestHandler(this.activityHandler);
		listController.setPullDownState(3);
		// Starts loading the first page.
		listController.loadData(0);

	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topbar_leftbutton:
			finish();
			break;
		}
	}

}
