/*
 * Maps note sections (NoteSection) to and from rows of the notes content table through the app's
 * ContentResolver, keyed by the owning note's local_id and the section's content_id.
 * putContentValues and readContentCursor are the shared write and read mappings behind the
 * inserts, the update and the queries. insertContents numbers sections by list position, and
 * queryFailedContentsByNoteId relies on that to look up each section's publish rule by index in
 * the owning note's theme. A note's rows are removed by local_id, which NoteDao.deleteNote does
 * after deleting the note row itself.
 */
package com.calterio.tripnote.storage.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.activity.publish.PublishRule;
import com.calterio.tripnote.activity.publish.TripModel;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.storage.provider.UserNotesProvider;
import com.calterio.wengbase.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class NoteContentDao {
  public static final String TAG = NoteContentDao.class.getSimpleName();

  /**
   * Replaces each section's contentId with its index before writing, so the caller's objects
   * change too; for three sections the rows get content_id 0, 1 and 2. All rows go in one
   * bulkInsert, and the count the provider reports is returned.
   */
  public static int insertContents(List<NoteSection> contents) {
    ContentResolver resolver = TripnoteApp.getResolver();
    ContentValues[] valuesArray = new ContentValues[contents.size()];
    for (int i = 0; i < valuesArray.length; i++) {
      valuesArray[i] = new ContentValues();
      // content_id is the section's position, so keys stay unique
      contents.get(i).contentId = i;
      putContentValues(valuesArray[i], contents.get(i));
    }
    int insertNum = resolver.bulkInsert(UserNotesProvider.notesContentUri, valuesArray);
    AppLog.verbose(TAG, "insertContents complete!! the row num is: " + insertNum);
    return insertNum;
  }

  /** from Content URI to query notecontent */
  public static List queryContentsByNoteId(long noteId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    List<NoteSection> list = new ArrayList<NoteSection>();
    Cursor cursor = null;
    try {
      // Returns every section row of the note in the order the provider gives, since no sort order
      // is passed, or an empty list when the note has none. The cursor is closed in finally even
      // if reading a row throws.
      cursor = resolver.query(UserNotesProvider.notesContentUri, null, "local_id=?", new String[] {String.valueOf(noteId)}, null);
      AppLog.debug(TAG, "query all NoteContent noteId: " + noteId + " :count=" + cursor.getCount());
      while (cursor.moveToNext()) {
        NoteSection noteSection = new NoteSection();
        readContentCursor(cursor, noteSection);
        list.add(noteSection);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Must stay in step with putContentValues, so each field is read from the same column it was
   * written to. For example, contentId comes from content_id and noteLocalId from local_id.
   */
  private static void readContentCursor(Cursor cursor, NoteSection noteContent) {
    noteContent.contentId = cursor.getLong(cursor.getColumnIndex("content_id"));
    noteContent.noteLocalId = cursor.getLong(cursor.getColumnIndex("local_id"));
    // The original content is kept in net_image_url and the edited content in local_path;
    // queryFailedContentsByNoteId treats an empty net_image_url as a section that still has no
    // network address.
    noteContent.setOriginalContent(cursor.getString(cursor.getColumnIndex("net_image_url")));
    noteContent.textContent = cursor.getString(cursor.getColumnIndex("text"));
    noteContent.setEditedContent(cursor.getString(cursor.getColumnIndex("local_path")));
    noteContent.createTime = cursor.getLong(cursor.getColumnIndex("take_time"));
    noteContent.ratio = cursor.getDouble(cursor.getColumnIndex("ratio"));
    noteContent.sendSuccess = cursor.getInt(cursor.getColumnIndex("send_success"));
    noteContent.poiId = cursor.getString(cursor.getColumnIndex("poi_id"));
    noteContent.poiName = cursor.getString(cursor.getColumnIndex("poi_name"));
    noteContent.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    noteContent.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
    noteContent.poiType = cursor.getInt(cursor.getColumnIndex("poi_type"));
    noteContent.type = cursor.getInt(cursor.getColumnIndex("content_type"));
    // remark is stored in the remote_id column.
    noteContent.remark = cursor.getString(cursor.getColumnIndex("remote_id"));
  }

  /**
   * Writes one row with the section's contentId as it is, unlike insertContents, which renumbers;
   * the row URI the provider returns is discarded.
   */
  public static void insertContent(NoteSection localContent) {
    ContentResolver resolver = TripnoteApp.getResolver();
    ContentValues values = new ContentValues();
    putContentValues(values, localContent);
    resolver.insert(UserNotesProvider.notesContentUri, values);
    AppLog.verbose(TAG, "insert one Content complete!!");
  }

  /**
   * Shared by insertContents, insertContent and updateContent; every field is written, and string
   * fields that are null are written as null, so an update overwrites each column.
   */
  private static void putContentValues(ContentValues values, NoteSection localContent) {
    values.put("content_id", localContent.contentId);
    values.put("local_id", localContent.noteLocalId);
    values.put("net_image_url", localContent.getOriginalContent());
    values.put("text", localContent.textContent);
    values.put("local_path", localContent.getEditedContent());
    values.put("take_time", localContent.createTime);
    values.put("ratio", localContent.ratio);
    values.put("send_success", localContent.sendSuccess);
    values.put("poi_id", localContent.poiId);
    values.put("poi_name", localContent.poiName);
    values.put("longitude", localContent.longitude);
    values.put("latitude", localContent.latitude);
    values.put("poi_type", localContent.poiType);
    values.put("content_type", localContent.type);
    values.put("remote_id", localContent.remark);
  }

  public static int updateContent(NoteSection localContent) {
    ContentResolver resolver = TripnoteApp.getResolver();
    ContentValues values = new ContentValues();
    putContentValues(values, localContent);
    // Rows are matched by content_id and local_id, using the section's current contentId and
    // noteLocalId. If either changed after loading, no row matches and 0 is returned. The key
    // columns are rewritten with the same values used in the match.
    int updateNum = resolver.update(UserNotesProvider.notesContentUri, values,
                                    "content_id=? AND local_id=?",
                                    new String[] {String.valueOf(localContent.contentId), String.valueOf(localContent.noteLocalId)});
    AppLog.verbose(TAG, "updateContentByNoteId complete!! the update num is: " + updateNum);
    return updateNum;
  }

  /**
   * 读取上传失败、尚无网络地址且为必填项的图片
   */
  public static List<NoteSection> queryFailedContentsByNoteId(long id) {
    // Loads the owning note to reach its theme's publish rules; without a theme the rule list
    // stays null and no section is returned.
    Cursor cursor = null;
    NoteModel mfwNote = NoteDao.queryNoteByLocalId(id);
    ArrayList<PublishRule> arrayList = null;
    TripModel theme = null;
    if (null != (theme = mfwNote.theme)) {
      arrayList = theme.getItems();
    }
    ContentResolver resolver = TripnoteApp.getResolver();
    List<NoteSection> list = new ArrayList<NoteSection>();
    try {
      // Narrows the rows to this note with send_success 0 and content_type 1; the empty-address
      // and required checks happen below in Java.
      cursor = resolver.query(UserNotesProvider.notesContentUri, null,
                              "local_id=? AND send_success=? AND content_type=?",
                              new String[] {String.valueOf(id), "0", "1"},
                              null);
      AppLog.debug(TAG, "query all NoteContent table: Failed count=" + cursor.getCount());
      while (cursor.moveToNext()) {
        NoteSection noteContent = new NoteSection();
        readContentCursor(cursor, noteContent);
        if (TextUtils.isEmpty(noteContent.getOriginalContent())) {
          // The rule list is indexed by contentId, which insertContents set to the section's
          // position. For example, a section with contentId 2 is kept only if the list has at
          // least three rules and rule 2 has required 1; with two rules it is skipped.
          if (arrayList != null
                  && arrayList.size() > noteContent.contentId
                  && arrayList.get((int) noteContent.contentId).required == 1) {
            list.add(noteContent);
          }
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Same as queryContentsByNoteId but limited to rows with content_type 1, with no check on upload
   * state.
   */
  public static List<NoteSection> queryImageContentsByNoteId(long noteId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    List<NoteSection> list = new ArrayList<NoteSection>();
    Cursor cursor = null;
    try {
      cursor = resolver.query(UserNotesProvider.notesContentUri, null,
                              "local_id=? AND content_type=?",
                              new String[] {String.valueOf(noteId), "1"},
                              null);
      AppLog.debug(TAG, "query all NoteContent table:count=" + cursor.getCount());
      while (cursor.moveToNext()) {
        NoteSection noteSection = new NoteSection();
        readContentCursor(cursor, noteSection);
        list.add(noteSection);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Deletes every section row of the note and returns how many the provider removed.
   */
  public static int clearAllContents(long localNoteId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    int delNum = resolver.delete(UserNotesProvider.notesContentUri, "local_id=?", new String[]{String.valueOf(localNoteId)});
    AppLog.verbose(TAG, "clearAll complete!! the delete num is: " + delNum);
    return delNum;
  }

  /**
   * Same delete as clearAllContents, with the note id in the log line; NoteDao.deleteNote calls
   * this one.
   */
  public static int clearContentsByNoteId(long localNoteId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    int delNum = resolver.delete(UserNotesProvider.notesContentUri, "local_id=?", new String[] {String.valueOf(localNoteId)});
    AppLog.verbose(TAG, "clear All Content with noteid: " + localNoteId + "  the delete num is: " + delNum);
    return delNum;
  }

}
