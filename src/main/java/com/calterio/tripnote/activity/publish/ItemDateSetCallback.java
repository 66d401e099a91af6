/*
 * Date-picker callback bound to one section row. It keeps the row's date view, the section and the
 * activity, so a picked date can update the text, the model, the list and storage together.
 */
package com.calterio.tripnote.activity.publish;

import android.view.View;
import android.widget.TextView;

import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.DateSetCallback;
import com.calterio.tripnote.util.TimeUtils;

import java.text.DateFormat;

/** Date change */
class ItemDateSetCallback implements DateSetCallback {
  final PublishBaseActivity activity;
  final View view;
  final NoteSection model;

  ItemDateSetCallback(PublishBaseActivity activity, View view, NoteSection model) {
    this.activity = activity;
    this.view = view;
    this.model = model;
  }

  /**
   * view must be a TextView or the cast fails. The date is shown in MEDIUM style and stored on the
   * section, and the section is persisted after the refresh.
   */
  @Override public void onDateSet(long date) {
    ((TextView)view).setText(TimeUtils.formatDateTimeWithStyle(date, DateFormat.MEDIUM));
    model.createTime = date;
    // Redrawing the list makes any row that reads createTime pick up the new value.
    activity.adapter.notifyDataSetChanged();
    // The section is written straight through NoteContentDao, and no wider draft save is started
    // here.
    NoteContentDao.updateContent(model);
  }
}
