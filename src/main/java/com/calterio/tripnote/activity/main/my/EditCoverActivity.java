/*
 * Screen where the user picks one image of a note as its cover. It is started with an id and the
 * current cover URL. If the id matches a local note, that note's image sections fill the
 * CoverAdapter at once. Otherwise a NoteDetailLoader fetches the note, and EditCoverCallback fills
 * the grid and sets note. Tapping a cell sets note.cover; the top-bar right button writes the note
 * back by local id and closes the screen.
 */
package com.calterio.tripnote.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;

public class EditCoverActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	CoverAdapter adapter;
	NoteModel note;
	private long noteId;
	private GridView gridView;
	private int selectedPosition;
	private String coverUrl;
	/**
	 * Set only when the note had to be fetched; onItemClick saves that fetched note once and then
	 * clears this field.
	 */
	private NoteDetailLoader coverRequest;

	public static void start(Context context, long id, String cover) {
		Intent intent = new Intent(context, EditCoverActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("cover", cover);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// note comes either from the database in onCreate or from EditCoverCallback once the fetch
		// succeeds.
		NoteDao.updateNoteByLocalId(note);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editcover_activity);
		// The id falls back to 0 when the extra is missing; it is looked up as a local id before
		// any network fetch.
		noteId = this.getIntent().getLongExtra("id", 0);
		coverUrl = this.getIntent().getStringExtra("cover");
		TextView titleBar = (TextView) this
				.findViewById(R.id.topbar_centertext);
		titleBar.setText("更换封面");
		Button sendButton = (Button) findViewById(R.id.topbar_rightbutton);
		sendButton.setBackgroundResource(R.drawable.send_btn);
		findViewById(R.id.topbar_rightbutton).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.pic_grid);
		adapter = new CoverAdapter(coverUrl);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		note = NoteDao.queryNoteByLocalId(noteId);
		// 本地没有则网络获取 ，有就直接显示
		if (note == null) {
			coverRequest = new NoteDetailLoader(noteId, coverUrl, false);
			RequestManager.getInstance().enqueueUpload(coverRequest.newRequest(),
					new EditCoverCallback(this));
		} else {
			adapter.addNotes(NoteContentDao.queryImageContentsByNoteId(noteId));
			adapter.notifyDataSetChanged();
			checkEmpty();
		}
	}

	/**
	 * Called after both the local and the network fill; when no image sections are present, it
	 * shows a toast and closes the screen.
	 */
	final void checkEmpty() {
		if (adapter.getCount() == 0) {
			AppUtils.showToast("没有图像");
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		selectedPosition = position;
		// The first tap on a fetched note persists it through the loader; nulling the field keeps
		// later taps from saving it again.
		if (coverRequest != null) {
			coverRequest.saveNote();
			coverRequest = null;
		}
		NoteSection item = (NoteSection) adapter.getItem(position);
		// Uses the same URL choice as CoverAdapter: the original content unless it is empty,
		// otherwise the edited content.
		if (!TextUtils.isEmpty(item.getOriginalContent())) {
			note.cover = item.getOriginalContent();
		} else {
			note.cover = item.getEditedContent();
		}
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
	}
}
