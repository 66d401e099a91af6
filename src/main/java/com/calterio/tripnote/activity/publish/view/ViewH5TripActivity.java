/*
 * Screen that shows one note as a web page. onCreate reads the NoteModel passed in the intent,
 * sets up the views and calls loadNote. The reply comes back through ViewH5LoadCallback and
 * ViewH5LoadRunnable into showNote and the web view. The header and bottom bar stay hidden until
 * that reply arrives. Package-visible fields let the helper listeners and runnables in this
 * package reach the views, and the vote and comment taps are wired in showNote using the loaded
 * model.
 */
package com.calterio.tripnote.activity.publish.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.activity.main.my.NoteDetailLoader;
import com.calterio.tripnote.common.widget.LevelBar;
import com.calterio.tripnote.common.widget.NoteListheader;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;

public class ViewH5TripActivity extends BaseActivity implements View.OnClickListener {
	private NoteModel note;
	private View titleBar;
	private View bottomLayout;
	private TextView commentNum;
	/**
	 * Package-visible, and kept hidden until ViewH5LoadRunnable finds that the viewer is the
	 * note's author.
	 */
	ImageButton editButton;
	private ImageButton shareButton;

	NoteListheader header;
	LevelBar levelBar;
	WebView webView;
	TextView dingNum;
	Animation shakeAnimation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewh5_activity);
		note = getIntent().getParcelableExtra("note");
		// Without the note extra there is no id to load, so the screen closes at once.
		if (note == null) {
			finish();
			return;
		}
        // When canTurn is set, the screen rotates with the sensor; otherwise it is locked to
        // portrait.
        if(note.canTurn) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		editButton = (ImageButton) findViewById(R.id.edit_button);
		shareButton = (ImageButton) findViewById(R.id.share_button);		
		editButton.setVisibility(View.GONE);
		editButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		titleBar = findViewById(R.id.title_bar);
		((TextView) findViewById(R.id.topbar_centertext)).setText(getString(R.string.viewnote));
		header = (NoteListheader)findViewById(R.id.header_id);
		header.setVisibility(View.GONE);
		header.setBackgroundColor(getResources().getColor(R.color.white_transparent_half));
		bottomLayout = findViewById(R.id.bottom_layout);
		webView = (WebView)findViewById(R.id.webview);
		bottomLayout.setVisibility(View.GONE);
		levelBar = (LevelBar) findViewById(R.id.level_bar);
		levelBar.initViews();
		commentNum = (TextView) findViewById(R.id.c_num);
		dingNum = (TextView) findViewById(R.id.d_num);

		shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		loadNote(note.id);

	}
	private void loadNote(long noteId){
		showLoading();
		// The loader object comes back as task.getCallback() in ViewH5LoadCallback, where its note
		// and user are read.
		NoteDetailLoader request = new NoteDetailLoader(noteId, false);
		DataRequestTask task = request.newRequest();
		RequestManager.getInstance().enqueueUpload(task,
				new ViewH5LoadCallback(ViewH5TripActivity.this));
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int visible ;
		// Landscape hides the header, bottom bar and title bar; any other orientation shows all
		// three again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			visible = View.GONE;
		}else{
			visible = View.VISIBLE;
		}
		header.setVisibility(visible);
		bottomLayout.setVisibility(visible);
		titleBar.setVisibility(visible);
	}
	/**
	 * Called from ViewH5LoadRunnable with the loaded note, so the listeners below act on that
	 * model rather than on the note field read from the intent.
	 */
	void showNote(final NoteModel model){
		bottomLayout.setVisibility(View.VISIBLE);
		levelBar.setLevel(model.level, model.ratio);
		commentNum.setText(String.valueOf(model.commentCount));
		dingNum.setText(String.valueOf(model.vote));
		bottomLayout.setVisibility(View.VISIBLE);
		commentNum.setOnClickListener(new ViewH5CommentsListener(this, model));
		dingNum.setOnClickListener(new ViewH5DingListener(this, model));
		
	}
}
