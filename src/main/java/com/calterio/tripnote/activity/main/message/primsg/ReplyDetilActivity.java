/*
 * Conversation screen with one peer. onCreate reads the uid and uname extras that launch puts in
 * the intent, binds a PrivateMessageListModel to the list and starts loading. The first category-1
 * GetPrivateMessage reply starts PollThread, which posts refreshes through RefreshHandler while
 * polling is true. onPause clears polling; onResume sets it again and starts a thread if none is
 * alive. A completed send reloads the list.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.widget.ResizeLayout;
import com.calterio.wengbase.widget.SizeChangeListener;

public class ReplyDetilActivity extends BaseActivity implements View.OnClickListener, ReplyItemListener, SizeChangeListener {
	private ListView listView;
	private EditText inputEdit;
	private Button sendButton;
	private String targetUid;
	private String content;
	private String targetName;
	/**
	 * Package-private so RefreshHandler can trigger reloads.
	 */
	ListViewController listController;
	
	public static void launch(Context context, String uid, String uname) {
		Intent it = new Intent(context, ReplyDetilActivity.class);
		it.putExtra("uid", uid);
		it.putExtra("uname", uname);
		context.startActivity(it);
	}
	
	private ResizeLayout resizeLayout;
	

	
	/**
	 * Created with the activity but started only in onResume or after the first category-1 list
	 * reply.
	 */
	private Thread pollThread = new PollThread(this);
	
	/**
	 * Read by PollThread's loop; setting it false lets the loop end after its current sleep.
	 */
	boolean polling;
	
	Handler refreshHandler = new RefreshHandler(this);
	
	private void sendMessage() {
		// The trimmed text is queued even when it is empty; in that case
		// SendMessageRequest.createModel returns null instead of a task.
		content = inputEdit.getText().toString().trim();
		SendMessageRequest request = new SendMessageRequest(this);
		request.touid = String.valueOf(targetUid);
		request.content = content;
		RequestManager.getInstance().enqueueWrite(request.newRequest(), activityHandler);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden and the field cleared right after queuing, without waiting for
		// the send result.
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		inputEdit.setText("");
	}

	@Override
	public void onSelfHeadClick() {
		FriendNoteListActivity.start(this, AppConfig.account.uid);
	}

	@Override
	protected void onMessage(int what, DataRequestTask request) {
		String reqBody = request.getRequestBody();
		if(reqBody.equalsIgnoreCase("GetPrivateMessage")) {
			switch(what) {
				case 2:
					listController.resetAdapter();
					// Scrolls to the last row after the adapter is rebuilt; with 10 items, the
					// selection is index 9.
					listView.setSelection((listController.getModel().items.size() -1));
					if(request.getCategory() == 1) {
                                                
						// The thread is started only when it is not alive. Starting a thread that
						// has already run throws IllegalThreadStateException, which is caught and
						// ignored here.
						if(pollThread != null && !pollThread.isAlive()) {
							polling = true;
							try {
								pollThread.start();
							} catch (IllegalThreadStateException e) {
							}
						}
						
					}
					break;
			}
		}
		if(reqBody.equalsIgnoreCase("SendPrivateMessage")) {
			switch (what) {
				case 2:
					// A completed send triggers the same loadData(1) reload that polling uses, so
					// the new message appears.
					listController.loadData(1);
					break;
			}
		}
	}

	@Override
	public void onItemChanged(ListItem item) {
	}

	@Override
	public void onShrink() {
		// When the layout shrinks, the list is scrolled to its last row and focus is returned to
		// the input field.
		listView.requestFocusFromTouch();
		listView.setSelection((listController.getModel().items.size() -1));
		inputEdit.requestFocusFromTouch();
		
	}

	@Override
	public void onOtherHeadClick(ListItem item) {
		FriendNoteListActivity.start(this, String.valueOf(((ReplyMessageItem)item).sender.id));
	}

	@Override
	public void onEnlarge() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.replydetil_sendbtn:
			sendMessage();
			break;
		case R.id.topbar_leftbutton:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.replydetil_activity);
		// The uid and uname keys must match the ones launch puts in the intent.
		targetUid = getIntent().getExtras().getString("uid");
		targetName = getIntent().getExtras().getString("uname");
		findViewById(R.id.title_bar);
		
		((TextView)findViewById(R.id.topbar_centertext)).setText(targetName);
		
		resizeLayout = (ResizeLayout) findViewById(R.id.reply_detial_root);
		resizeLayout.setListener(this);
		
		findViewById(R.id.topbar_leftbutton).setOnClickListener(this);
		
		inputEdit = (EditText)findViewById(R.id.replydetil_sendmsg);
		
		sendButton = (Button) findViewById(R.id.replydetil_sendbtn);
		sendButton.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.replydetil_listview);
		PrivateMessageListModel model = new PrivateMessageListModel(targetUid);
		
		listController = (ListViewController) findViewById(R.id.replydetil_list_view);
		listController.init(listView, null,
				 model, ReplyItemView.class.getName(), null, this, true, false);
		listController.setRequestHandler(activityHandler);
		listController.loadData(2);
		listController.loadData(1);
	}
	@Override
	protected void onDestroy() {
		if(pollThread != null) {
			polling = false;
		}
		pollThread = null;
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing polling lets PollThread exit after its current sleep, so at most one more
		// refresh is posted while paused.
		polling = false;
	}
	@Override
	protected void onResume() {
		// polling must be true before the thread starts, or the new thread's loop would exit
		// immediately.
		polling = true;
		if(!pollThread.isAlive()) {
			// a finished thread cannot be started again
			if(pollThread.getState() == Thread.State.TERMINATED) {
				pollThread = new PollThread(this);
			}
			try {
				pollThread.start();
			} catch (Exception e) {
			}
		}
		super.onResume();
	}
	
	
}
