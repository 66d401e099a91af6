/*
 * Profile header that shows a user's avatar, fan and note counts and level, and offers follow and
 * message buttons on other users' profiles. setData, or failing that setUserInfo, binds the child
 * views and uses isSelf to pick which controls show; setUserInfo then fills them. A tap on follow
 * queues an AddIdolRequest or a DelIdolRequest, depending on isFriend, with one shared callback.
 * postRefresh queues a FollowStateUpdater on the button to redraw its state.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.friendlist.FriendListActivity;
import com.calterio.tripnote.activity.main.message.primsg.ReplyDetilActivity;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.common.AddIdolRequest;
import com.calterio.tripnote.common.DelIdolRequest;
import com.calterio.tripnote.common.UserInfo;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class FriendNoteListheader extends RelativeLayout implements
    View.OnClickListener {
  private WebImageView logo;
  private TextView fans;
  private TextView note;
  private Button msg;
  /**
   * Package-private, like userInfo and context, so classes in this package that hold this header
   * can read it.
   */
  Button followBtn;
  private TextView level;

  private boolean isSelf;
  private String headerTag;

  private boolean logoClickable = false;

  UserInfo userInfo;
  Context context;

  public FriendNoteListheader(Context context) {
    super(context);
    this.context = context;
  }

  public FriendNoteListheader(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public FriendNoteListheader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * findViewById only finds children already in this layout, so this must run after they exist.
   * Running it again rebinds the views and listeners.
   */
  private void setupViews(String fansColor) {
    logo = (WebImageView) findViewById(R.id.logo);
    level = (TextView) findViewById(R.id.level);
    fans = (TextView) findViewById(R.id.fans);
    note = (TextView) findViewById(R.id.note);
    followBtn = (Button) findViewById(R.id.followBtn);
    msg = (Button) findViewById(R.id.msgBtn);

    // On one's own profile the level shows and follow and message are hidden; for other users it
    // is the reverse.
    followBtn.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    msg.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    level.setVisibility(isSelf ? View.VISIBLE : View.GONE);

    if (!isSelf) {
      followBtn.setOnClickListener(this);
      msg.setOnClickListener(this);
    }

    fans.setOnClickListener(this);

    // A non-empty colour must be a string Color.parseColor accepts, such as "#ff0000", or it
    // throws IllegalArgumentException. Null or empty keeps the layout's colours.
    if (!TextUtils.isEmpty(fansColor)) {
      fans.setTextColor(Color.parseColor(fansColor));
      note.setTextColor(Color.parseColor(fansColor));
    }
  }

  private void openReply() {
    ReplyDetilActivity.launch(getContext(), String.valueOf(userInfo.id),
        userInfo.name);
  }

  final void postRefresh() {
    // Posting defers the update until after the current UI work on the button's thread.
    followBtn.post(new FollowStateUpdater(this));
  }

  private void toggleFollow() {
    // isFriend picks the opposite action, so the one button both follows and unfollows.
    if (userInfo.isFriend) {
      DelIdolRequest request = new DelIdolRequest(userInfo.id);
      RequestManager.getInstance().enqueueUpload(request.newRequest(),
          requestCallback);
    } else {
      AddIdolRequest request = new AddIdolRequest(userInfo.id);
      RequestManager.getInstance().enqueueUpload(request.newRequest(),
          requestCallback);
    }
  }

  /**
   * One listener instance holds this header and is shared by both request types.
   */
  private TaskListenerAdapter requestCallback = new FriendFollowCallback(this);

  public void setUserInfo(UserInfo userInfo) {
    if (userInfo == null) {
      return;
    }

    // logo stays null until setupViews has run, so a header never given setData binds here, with
    // isSelf still false and no custom colour.
    if (logo == null) {
      setupViews(null);
    }

    this.userInfo = userInfo;

    // Only headers for other users refresh the follow button state.
    if (!isSelf) {
      postRefresh();
    }
    logo.setImageUrl(this.userInfo.logoUrl);
    followBtn.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    msg.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    // Each count follows a text label; a level of "5" shows as "Lv.5".
    fans.setText("粉丝" + this.userInfo.fans);
    note.setText("游记" + this.userInfo.travelCount);
    level.setText("Lv." + this.userInfo.level);
  }

  public void setData(boolean isSelf, String headerTag) {
    setData(isSelf, headerTag, null);
  }

  public void setData(boolean isSelf, String headerTag, String fansColor) {
    this.isSelf = isSelf;
    this.headerTag = headerTag;

    setupViews(fansColor);
  }

  @Override
  public void onClick(View v) {
    if (v.equals(followBtn)) {
      toggleFollow();
    } else if (v.equals(msg)) {
      openReply();
    } else if (v.equals(fans)) {
      // Opens the friend list with the follow count, the fan count and the constant 1.
      FriendListActivity.start(getContext(), String.valueOf(userInfo.id),
          userInfo.followCount, userInfo.fans, 1);
    } else if (v.equals(logo)) {
      FriendNoteListActivity.start(getContext(),
          String.valueOf(userInfo.id));
    }
  }

  public void setLogoClickable(boolean clickable) {
    logoClickable = clickable;
  }
}
