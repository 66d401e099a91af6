/*
 * Profile header for a note list showing a user's avatar, name, level and counts, with follow and
 * message buttons on other users' pages. configure or setConfig should run before bindData,
 * because bindData calls initViews itself only while logo is still null, using no colour and the
 * current isOwnPage. Follow taps go through toggleFollow to an add or delete request;
 * FollowCallback then flips data.isFriend and refreshFollowState posts FollowButtonRefresher to
 * restyle the button. Taps on the counts and the logo open other activities for the bound user.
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

public class NoteListheader extends RelativeLayout
  implements View.OnClickListener
{
  /**
   * One listener instance serves both add and delete requests and holds this header so it can
   * update data and the button.
   */
  private TaskListenerAdapter followCallback = new FollowCallback(this);
  Button followButton;
  private Button msgButton;
  private TextView nameText;
  private TextView fansText;
  private TextView followText;
  private TextView noteText;
  private WebImageView logo;
  private TextView levelText;
  private boolean isOwnPage;
  private String sourceTag;
  /**
   * Bound user, read by FollowCallback and FollowButtonRefresher as well as the click handlers;
   * null until bindData receives a non-null user.
   */
  UserInfo data;
  /**
   * Read only inside initViews, so setLogoClickable must be called before configure or setConfig
   * for the avatar to open the user's note list.
   */
  private boolean logoClickable = false;

  public NoteListheader(Context context)
  {
    super(context);
  }

  public NoteListheader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public NoteListheader(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Posting through followText queues the restyle on the UI thread; followText must already be
   * set, so initViews has to have run.
   */
  final void refreshFollowState()
  {
    this.followText.post(new FollowButtonRefresher(this));
  }

  /**
   * Looks up the children and wires listeners; a non-empty textColor such as "#333333" is parsed
   * with Color.parseColor, which throws IllegalArgumentException on an unknown string, and applied
   * to the name and three count texts but not the level text.
   */
  private void initViews(String textColor)
  {
    this.logo = ((WebImageView)findViewById(R.id.logo));
    this.nameText = ((TextView)findViewById(R.id.name));
    this.levelText = ((TextView)findViewById(R.id.level));
    this.fansText = ((TextView)findViewById(R.id.fans));
    this.followText = ((TextView)findViewById(R.id.follow));
    this.noteText = ((TextView)findViewById(R.id.note));
    this.followButton = ((Button)findViewById(R.id.followBtn));
    this.msgButton = ((Button)findViewById(R.id.msgBtn));
    // Only the user's own page shows the follow count.
    this.followText.setVisibility(this.isOwnPage ? View.VISIBLE : View.GONE);
    // Follow, message and optional logo listeners are added only on another user's page; on the
    // own page bindData hides both buttons.
    if (!this.isOwnPage)
    {
      this.followButton.setOnClickListener(this);
      this.msgButton.setOnClickListener(this);
      if (this.logoClickable)
        this.logo.setOnClickListener(this);
    }
    // Both count texts always get the listener, but followText is GONE on another user's page, so
    // only fans can be tapped there.
    this.fansText.setOnClickListener(this);
    this.followText.setOnClickListener(this);
    boolean noColor = TextUtils.isEmpty(textColor);
    if (!noColor)
    {
      this.nameText.setTextColor(Color.parseColor(textColor));
      this.fansText.setTextColor(Color.parseColor(textColor));
      this.followText.setTextColor(Color.parseColor(textColor));
      this.noteText.setTextColor(Color.parseColor(textColor));
    }
  }

  private void openMessage()
  {
    // Passes the bound user's id, converted to a string, and name to ReplyDetilActivity.launch.
    ReplyDetilActivity.launch(getContext(), String.valueOf(this.data.id), this.data.name);
  }

  private void toggleFollow()
  {
    // The request follows the current flag: a friend gets a DelIdolRequest, anyone else an
    // AddIdolRequest, both for data.id; the flag changes only when FollowCallback sees status 1,
    // so taps before a reply send the same request again.
    if (this.data.isFriend)
    {
      DelIdolRequest delRequest = new DelIdolRequest(this.data.id);
      RequestManager.getInstance().enqueueUpload(delRequest.newRequest(), this.followCallback);
    }
    else
    {
      AddIdolRequest addRequest = new AddIdolRequest(this.data.id);
      RequestManager.getInstance().enqueueUpload(addRequest.newRequest(), this.followCallback);
    }
  }

  public void bindData(UserInfo userInfo)
  {
    // A null user is ignored, leaving the previous binding and views unchanged.
    if (userInfo != null)
    {
      // A null logo means initViews has not run, so views are found here with no text colour and
      // whatever isOwnPage is set.
      if (this.logo == null)
        initViews(null);
      this.data = userInfo;
      this.logo.setImageUrl(this.data.logoUrl);
      this.nameText.setText(this.data.name);
      if (this.isOwnPage)
      {
        // On the own page the follow count gets a fixed prefix, e.g. followCount 12 gives 关注12;
        // other users' pages get the follow button styled from isFriend instead.
        this.followText.setText("关注" + this.data.followCount);
      }
      else
      {
        refreshFollowState();
      }
      // Shown only on other users' pages.
      this.followButton.setVisibility(!this.isOwnPage ? View.VISIBLE : View.GONE);
      this.msgButton.setVisibility(this.isOwnPage ? View.GONE : View.VISIBLE);
      // Counts are shown as a fixed prefix plus the number, e.g. fans 5 gives 粉丝5 and level 3
      // gives Lv.3.
      this.fansText.setText("粉丝" + this.data.fans);
      this.noteText.setText("游记" + this.data.travelCount);
      this.levelText.setText("Lv." + this.data.level);
    }
  }

  /**
   * Same as configure with no text colour, so the layout's own colours stay.
   */
  public void setConfig(boolean ownPage, String tag)
  {
    configure(ownPage, tag, null);
  }

  /**
   * Stores the page mode and tag, then runs initViews at once, so listeners and followText
   * visibility reflect these values.
   */
  public void configure(boolean ownPage, String tag, String textColor)
  {
    this.isOwnPage = ownPage;
    this.sourceTag = tag;
    initViews(textColor);
  }

  @Override
  public void onClick(View view)
  {
    // Matches the clicked view against the stored children; fans opens FriendListActivity with 1
    // and follow with 0 as the last argument. Every branch reads data, so clicks assume bindData
    // has already run.
    if (view.equals(this.followButton))
      toggleFollow();
    else if (view.equals(this.msgButton))
      openMessage();
    else if (view.equals(this.fansText))
      FriendListActivity.start(getContext(), String.valueOf(this.data.id), this.data.followCount, this.data.fans, 1);
    else if (view.equals(this.followText))
      FriendListActivity.start(getContext(), String.valueOf(this.data.id), this.data.followCount, this.data.fans, 0);
    else if (view.equals(this.logo))
      FriendNoteListActivity.start(getContext(), String.valueOf(this.data.id));
  }

  /**
   * Takes effect only at the next initViews run, that is the next configure or setConfig call.
   */
  public void setLogoClickable(boolean clickable)
  {
    this.logoClickable = clickable;
  }
}
