/*
 * Runs the publish editor with a TripModel template, in which each PublishRule from the template
 * matches the section at the same index. initViews reads the model from the intent extras, styles
 * the header and builds a PublishModelAdapter over both lists. loadNote lets the base class create
 * or load the note first, then creates or re-types sections from the rules. Deletions clear a
 * section in place instead of removing it, which keeps sections aligned with rules by index.
 * Publishing also checks every required rule before broadcasting.
 */
package com.calterio.tripnote.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.StatsUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class PublishModelActivity extends PublishBaseActivity {

    private TripModel tripModel;

    /**
     * Uses the same extras as the base start plus the TripModel as a Parcelable. initViews reads
     * the model back, so it has to be present.
     */
    public static void startWithModel(Activity activity, int type, long id, TripModel model) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PublishModelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("noteId", id);
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * For a new draft, one section per rule is created and stored. Otherwise the loaded section at
     * the same index is reused, and rules without one are skipped. Rule types below 2000 become
     * image sections; others become text with sendSuccess 1.
     */
    private void populateItems(boolean isNewDraft) {
        for (int i = 0; i < tripModel.getItems().size(); i++) {
            PublishRule rule = tripModel.getItems().get(i);
            NoteSection section = null;
            if (isNewDraft) {
                section = new NoteSection();
                section.noteLocalId = note.localCreateTime;
                // Items starts empty for a new draft, so contentId equals the loop position: rule
                // 0 gets 0 and rule 1 gets 1.
                section.contentId = items.size();
            } else {
                try {
                    section = (NoteSection) items.get(i);
                } catch (Exception e) {
                    continue;
                }
            }
            // sortOrder is given the rule's required value, not a position.
            section.sortOrder = rule.required;
            if (rule.type < 2000) {
                section.type = 1;
            } else {
                section.type = 0;
                section.sendSuccess = 1;
            }
            // Only new sections are added and stored. Reused sections are re-typed in memory and
            // not written back here.
            if (isNewDraft) {
                items.add(section);
                NoteContentDao.insertContent(section);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The template comes from the intent extras before any header styling that depends on it.
        tripModel = getIntent().getExtras().getParcelable("model");
        WebImageView bgView = (WebImageView) findViewById(R.id.publish_img_bg);
        bgView.setVisibility(View.VISIBLE);
        bgView.setImageUrl(tripModel.imageUrl);
        rightButton = (TextView) findViewById(R.id.topbar_rightbutton_text);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.publish_top_right);
        rightButton.setText("发布");
        rightButton.setOnClickListener(this);
        titleView.setBackgroundColor(getResources().getColor(R.color.transparent_02));
        // Title text and hint both take the template's textColor, and the compound drawables are
        // removed.
        titleView.setTextColor(Color.parseColor(tripModel.textColor));
        titleView.setHintTextColor(Color.parseColor(tripModel.textColor));
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setHint(tripModel.hint);

        // No footer is added, so the base editor's add-text, album and camera buttons are absent,
        // and sections come only from the rules.
        adapter = new PublishModelAdapter(this, items, tripModel.getItems(), this);
        noteListHeader.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    /**
     * Clears the section's image, POI, coordinates, time and sendSuccess but keeps the row, so its
     * index still matches its rule. Only this row is updated, rather than rewriting the whole
     * note.
     */
    @Override
    public boolean onPicDelete(View view, int position) {
        NoteSection section = (NoteSection) items.get(position);
        section.setEditedContent("");
        section.setOriginalContent("");
        section.poiName = "";
        section.poiId = "";
        section.poiType = 0;
        section.latitude = 0.0;
        section.longitude = 0.0;
        section.sendSuccess = 0;
        section.createTime = 0L;
        adapter.notifyDataSetChanged();
        NoteContentDao.updateContent(section);
        return false;
    }

    /**
     * Routes to onPicClick, so the tap starts a gallery pick that replaces the section at
     * position.
     */
    @Override
    public boolean onAddTextClick(View view, int position) {
        this.onPicClick(view, position);
        return false;
    }

    /**
     * Empties the text but keeps the row, for the same index alignment.
     */
    @Override
    public boolean onTextDelete(View view, int position) {
        NoteSection section = (NoteSection) items.get(position);
        section.textContent = "";
        adapter.notifyDataSetChanged();
        NoteContentDao.updateContent(section);
        return false;
    }

    @Override
    protected void loadNote() {
        // The base call runs first so that note is set. For type 0, the template's extraText is
        // copied onto the note and saved before the sections are created.
        super.loadNote();
        Bundle b = this.getIntent().getExtras();
        int type = b.getInt("type", 0);
        if (type == 0) {
            note.extraText = tripModel.extraText;
            NoteDao.updateNoteByLocalId(note);
            populateItems(true);
        } else if (type == 1) {
            populateItems(false);
        }
    }

    @Override
    protected void tryPublish() {
        // 基础信息
        if (TextUtils.isEmpty(note.title)) {
            AppUtils.showToast("游记标题不能为空");
            return;
        }
        // Only rules with required == 1 are checked: text sections need textContent and image
        // sections need display content. Rules without a section are skipped, as loading skips them.
        for (int i = 0; i < tripModel.getItems().size() && i < items.size(); i++) {
            PublishRule rule = tripModel.getItems().get(i);
            if (rule.required == 1) {
                if (((NoteSection) items.get(i)).type == 0) {
                    if (TextUtils.isEmpty(((NoteSection) items.get(i)).textContent)) {
                        AppUtils.showToast("文本不能为空");
                        return;
                    }
                } else if (((NoteSection) items.get(i)).type == 1) {
                    if (TextUtils.isEmpty(((NoteSection) items.get(i)).getDisplayContent())) {
                        AppUtils.showToast("还没有添加图片");
                        return;
                    }
                }
            }
        }
        broadcastPublish();
        StatsUtils.logBackOrPubClick(this, "pub");
    }

}
