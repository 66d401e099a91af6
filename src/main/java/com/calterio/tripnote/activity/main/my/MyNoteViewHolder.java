/*
 * Holds and fills the views of one note row. bindView looks up the child views of a row view and
 * prepares the level bar. bindItem then stores the item as note and sets the counters, status text
 * and colour, menu labels, cover, title and date, and attaches listeners. Button, image and menu
 * taps act on the note bound at click time. The like and comment listeners capture the note they
 * were built with. Visibility and colours depend on the note's audit value and its selected flag,
 * which switches the row into editing mode.
 */
package com.calterio.tripnote.activity.main.my;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.common.widget.LevelBar;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.listitem.ListItemHolder;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class MyNoteViewHolder extends ListItemHolder {

	protected WebImageView imageView;
	protected TextView dateView;

	protected Button firstButton;
	protected Button secondButton;
	protected Button thirdButton;
	protected Button fourthButton;

	protected TextView titleView;

	/**
	 * The click listeners shown here, apart from the image and menu ones, hide this grid before
	 * they report their action.
	 */
	protected View gridLayout;

	/**
	 * Set in bindView from the inherited listener. Every row action goes through it.
	 */
	protected NoteActionListener actionListener;
	protected NoteModel note;
	protected TextView statusView;
	
	protected LevelBar levelBar;
	protected View menuView;
	
	private TextView commentView;
	/**
	 * Package-private. DingRequestCallback and DingUiUpdater read and update it after a vote.
	 */
	TextView likeView;
	
	/**
	 * Row menu labels, indexed as MenuItemListener expects. Each holder owns its array, and
	 * bindItem rewrites entries 0 and 2 for every note.
	 */
	CharSequence[] menuItems = { "查看", "封面", "分享", "删除" };

	/**
	 * These listeners hold the holder rather than a note, so one instance serves every note later
	 * bound to this holder.
	 */
	public View.OnClickListener editClickListener = new EditClickListener(this);

	public View.OnClickListener coverClickListener = new CoverClickListener(this);

	public View.OnClickListener publishClickListener = new PublishClickListener(this);

	public View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	public View.OnClickListener shareClickListener = new ShareClickListener(this);

	public View.OnClickListener viewClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			gridLayout.setVisibility(View.GONE);
			actionListener.onView(note);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.mynote_item_layout;
	}

	@Override
	public void bindView(int position, View convertView, ViewGroup parent) {
		// The cast requires the list's listener to implement NoteActionListener. Any other type
		// throws ClassCastException here.
		this.actionListener = (NoteActionListener) listener;

		statusView = (TextView) convertView.findViewById(R.id.note_status);
		
		imageView = (WebImageView) convertView.findViewById(R.id.image);
		dateView = (TextView) convertView.findViewById(R.id.date);

		firstButton = (Button) convertView.findViewById(R.id.button);
		secondButton = (Button) convertView.findViewById(R.id.button2);
		thirdButton = (Button) convertView.findViewById(R.id.button3);
		fourthButton = (Button) convertView.findViewById(R.id.button4);

		titleView = (TextView) convertView.findViewById(R.id.notetitle);

		gridLayout = convertView.findViewById(R.id.note_gridlayout);
		
		levelBar = (LevelBar) convertView.findViewById(R.id.level_bar);

		likeView = (TextView) convertView.findViewById(R.id.ding);
		commentView = (TextView) convertView.findViewById(R.id.pinglun);
		
		menuView = convertView.findViewById(R.id.menu);
		
		// Prepares the bar before bindCounters calls setLevel on it.
		levelBar.initViews();
	}

    @Override
    protected void bindItem(ListItem item, int position, View convertView, ViewGroup parent) {
        note = (NoteModel) item;
        
        bindCounters(note);
        
        statusView.setText(note.status);
        // Audit values 0 and 1 get their own colours. Any other value uses the editing colour.
        switch (note.audit) {
        case 0:
            statusView.setTextColor(context.getResources().getColor(R.color.pub_text));
            break;
        case 1:
            statusView.setTextColor(context.getResources().getColor(R.color.audit_text));
            break;
        default:
            statusView.setTextColor(context.getResources().getColor(R.color.edit_text));
            break;
        }
        
        // Each branch below sets the visibility of the level bar, like view and comment view.
        // INVISIBLE hides them but keeps their layout space.
        if(note.selected) {
        	// The edit and publish labels here match the onEdit and onPublish calls
        	// MenuItemListener makes for selected notes.
        	menuItems[0] = "编辑";
        	menuItems[2] = "发布";
        	statusView.setText(R.string.editing);
        	statusView.setTextColor(context.getResources().getColor(R.color.edit_text));
        	levelBar.setVisibility(View.INVISIBLE);
			likeView.setVisibility(View.INVISIBLE);
			commentView.setVisibility(View.INVISIBLE);
        } else {
        	menuItems[0] = "查看";
        	menuItems[2] = "分享";
        	// Counters show for any audit value except 1. For example, audit 2 shows them, while
        	// its status uses the editing colour from the switch above.
        	if(note.audit != 1) {
        		levelBar.setVisibility(View.VISIBLE);
			    likeView.setVisibility(View.VISIBLE);
			    commentView.setVisibility(View.VISIBLE);
        	} else {
        		levelBar.setVisibility(View.INVISIBLE);
				likeView.setVisibility(View.INVISIBLE);
				commentView.setVisibility(View.INVISIBLE);
        	}
        }
        
        imageView.setImageUrl(note.cover);
        String title = note.title;
        if(note.theme != null) {
        	// For example, theme name X and title Y give 「X」Y.
        	title = "「" + note.theme.name + "」" + note.title;
        }
        titleView.setText(title);
        dateView.setText(TimeUtils.formatDateWithStyle(note.createTime, 1));

        // New image and menu listeners are made on each bind. Both still read holder.note when
        // clicked.
        imageView.setOnClickListener(new NoteImageClickListener(this));
        menuView.setOnClickListener(new MenuClickListener(this));
    }
    
    /**
     * Fills the level bar, comment count and like count. It attaches comment and like listeners
     * that capture this note rather than reading holder.note later.
     */
    private void bindCounters(final NoteModel note) {
        if(note.audit != 0) {
            levelBar.setVisibility(View.GONE);
        }
        levelBar.setLevel(note.level, note.ratio);
        commentView.setText(String.valueOf(note.commentCount));
        likeView.setText(String.valueOf(note.vote));
        // A note that cannot be voted on gets a disabled like view with the pressed icon.
        // DingUiUpdater applies the same rule after a vote.
        likeView.setEnabled(note.canVote);
        if(note.canVote) {
        	likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ding_single), null, null, null);
        } else {
        	likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ding_single_pressed), null, null, null);
        }
        
        commentView.setOnClickListener(new CommentsClickListener(this, note));
        
        likeView.setOnClickListener(new DingClickListener(this, note));
    }
}
