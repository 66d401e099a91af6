/*
 * Screen showing a note's comments, with an input bar for posting, replying and deleting. It is
 * started with a NoteModel extra and builds a CommentListRequest driven by a ListViewController.
 * The activity is also that controller's item listener, so row taps arrive in onAvatarClick and
 * onReplyClick. Posts and deletes go out as RequestManager write requests, and their results come
 * back through onMessage, keyed by API name, where the list is redrawn or reloaded and the title
 * count is updated. replyTarget and replyHint hold a pending reply between a row tap and the next
 * send.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.ListItem;

public class CommentsActivity extends BaseActivity implements View.OnClickListener, CommentActionListener
{
	private TextView titleView;
	private EditText inputView;
	private Button sendButton;

	private String noteId;
	private NoteModel note;

	private ListView listView;
	private ListViewController listViewController;

	/**
	 * Count shown in the title. It is set from the server total after a first-page load and
	 * lowered locally after each delete.
	 */
	private int commentCount;
	private CommentListRequest commentList;

	private String replyHint;
	private CommentItem replyTarget;

	private void sendComment()
	{
		// The text is trimmed, and an empty result is still handed to SendCommentRequest, whose
		// createModel returns null for empty content.
		String content = inputView.getText().toString().trim();
		SendCommentRequest req = new SendCommentRequest(this);
		req.noteId = noteId;
		// A reply id is attached only while a reply is pending: the hint and target set in
		// onReplyClick must both still be present.
		if (!TextUtils.isEmpty(replyHint) && !TextUtils.isEmpty(inputView.getHint()) && replyTarget != null)
			req.replyToId = String.valueOf(replyTarget.commentId);
		req.content = content;
		RequestManager.getInstance().enqueueWrite(req.newRequest(), activityHandler);

		// Resetting the input and reply state right after queuing means the next send is a plain
		// comment unless another row is tapped first.
		inputView.setText("");
		replyTarget = null;
		replyHint = null;
		inputView.setHint("写评论");

		// 发送评论之后隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_activity);

		Button noteBtn = (Button) findViewById(R.id.topbar_rightbutton);
		noteBtn.setBackgroundColor(getResources().getColor(R.color.right_btn_orange));
		noteBtn.setText("原帖");
		noteBtn.setOnClickListener(this);

		// The note extra, written by start() under the same key, is required. Without it the
		// activity closes before any view or request is set up.
		note = getIntent().getParcelableExtra("note");
		if (note == null)
		{
			finish();
			return;
		}
		noteId = String.valueOf(note.id);
		if (noteId == null)
		{
			finish();
			return;
		}

		titleView = (TextView) findViewById(R.id.topbar_centertext);

		inputView = (EditText) findViewById(R.id.comment_sendmsg);
		sendButton = (Button) findViewById(R.id.comment_sendbtn);
		sendButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.comments_listview);
		commentList = new CommentListRequest(noteId);
		listViewController = (ListViewController) findViewById(R.id.comments_list_view);
		listViewController.init(listView, null, commentList, CommentListItemView.class.getName(), null, this, true, true);
		listViewController.setRequestHandler(activityHandler);
		listViewController.loadData(2);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		listViewController.loadData(0);
	}

	@Override
	protected void onMessage(int category, DataRequestTask model)
	{
		String api = model.getRequestBody();
		if (api.equalsIgnoreCase("GetComment"))
		{
			switch (category)
			{
			case 2:
				listViewController.resetAdapter();
				// Only responses whose model category is 0 or 2 update the title. Follow-up pages
				// from CommentListRequest.createRequest carry category 1 and leave it unchanged.
				if (model.getCategory() == 0 || model.getCategory() == 2)
				{
					commentCount = commentList.getTotal();
					titleView.setText("评论(" + commentCount + ")");
				}
				break;
			}
		}

		if (api.equalsIgnoreCase("DeleteComment"))
		{
			switch (category)
			{
			case 2:
				listViewController.resetAdapter();
				// The deleted item was already removed from the list in onReplyClick, so here the
				// adapter is only redrawn and the local count lowered by one.
				commentCount--;
				titleView.setText("评论(" + commentCount + ")");
				break;
			default:
				break;
			}
		}

		if (api.equalsIgnoreCase("Comment"))
		{
			switch (category)
			{
			case 2:
				// After a posted comment's category 2 message, the list is reloaded from the
				// server instead of having the comment added locally.
				listViewController.loadData(0);
				break;
			}
		}
	}

	public static void start(Context context, NoteModel note)
	{
		Intent intent = new Intent(context, CommentsActivity.class);
		intent.putExtra("note", note);
		context.startActivity(intent);
	}

	@Override
	public void onAvatarClick(ListItem item)
	{
		CommentItem commentItem = (CommentItem) item;
		FriendNoteListActivity.start(this, String.valueOf(commentItem.userId));
	}

	@Override
	public void onItemChanged(ListItem item)
	{
	}

	@Override
	public void onReplyClick(ListItem item)
	{
		CommentItem commentItem = (CommentItem) item;
		// This is the same own-comment test as the row's action label: another user's comment
		// starts a reply, and the user's own comment is deleted.
		if (!String.valueOf(commentItem.userId).equals(AppConfig.account.uid))
		{
			replyTarget = commentItem;
			replyHint = "回复" + commentItem.userName + "  ";
			inputView.setHint(replyHint);
		}
		else
		{// 删除评论
			// 立即在界面上删除请求要删除的数据
			commentList.items.remove(commentItem);

			DeleteCommentRequest req = new DeleteCommentRequest(this);
			req.commentId = String.valueOf(commentItem.commentId);
			RequestManager.getInstance().enqueueWrite(req.newRequest(), activityHandler);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.comment_sendbtn:
			sendComment();
			break;
		case R.id.topbar_rightbutton:
			Navigation.openCheckTripActivity(this, note);
			break;
		default:
			break;
		}
	}

}
