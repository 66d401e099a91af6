/*
 * Reads and writes notes in the user notes table through the ContentResolver, converting each row
 * to a NoteModel and back. saveNote upserts: it updates by server id (netid), falls back to
 * updating by local_id, and inserts only when neither update reports a row. putNoteValues writes
 * optional columns only when they are set, so updates keep earlier values for fields left unset,
 * and readNoteCursor rebuilds the theme from the JSON kept in note_type. Deleting a note also
 * clears its section rows through NoteContentDao.
 */
package com.calterio.tripnote.storage.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.activity.publish.TripModel;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.provider.UserNotesProvider;
import com.calterio.wengbase.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDao {
  public static final String TAG = NoteDao.class.getSimpleName();

  /**
   * Returns the first row whose local_id matches, or null when none does; only one NoteModel is
   * built even if several rows match.
   */
  public static NoteModel queryNoteByLocalId(long localId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    NoteModel mfwNote = null;
    Cursor cursor = null;
    try {
    cursor = resolver.query(UserNotesProvider.userNotesUri, null,
                                  "local_id=?",
                                  new String[] {String.valueOf(localId)},
                                  null);
      AppLog.verbose(TAG, "query one Note table:count=" + cursor.getCount());
      if (cursor.moveToNext()) {
        mfwNote = new NoteModel();
        readNoteCursor(cursor, mfwNote);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return mfwNote;
  }

  public static List<NoteModel> queryAllNotes() {
    ContentResolver resolver = TripnoteApp.getResolver();
    Cursor cursor = null;
    List<NoteModel> ret = new ArrayList<NoteModel>();
    try {
      // Lists every note, newest create_time first, or an empty list when the table has no rows.
      cursor = resolver.query(UserNotesProvider.userNotesUri, null, null, null, "create_time DESC");
      AppLog.verbose(TAG, "query all Note table:count=" + cursor.getCount());
      while (cursor.moveToNext()) {
        NoteModel mfwNote = new NoteModel();
        readNoteCursor(cursor, mfwNote);
        ret.add(mfwNote);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return ret;
  }

  /**
   * putNoteValues runs inside the first update, so a note with localCreateTime of 0 or below
   * throws before anything is written. A note whose netid update returns 0 rows, for example one
   * with no server id yet, is matched next by local_id; the insert runs only when both updates
   * return 0 or less.
   */
  public static void saveNote(NoteModel note) {
    if (updateNoteByNetId(note) <= 0) {
      if (updateNoteByLocalId(note) <= 0) {
        ContentResolver resolver = TripnoteApp.getResolver();
        ContentValues values = new ContentValues();
        putNoteValues(values, note);
        resolver.insert(UserNotesProvider.userNotesUri, values);
        AppLog.verbose(TAG, "insert one Note complete!!");
      } else {
        AppLog.verbose(TAG, "update one Note complete!!, No insert!!!");
      }
    } else {
      AppLog.verbose(TAG, "update one Note complete!!, No insert!!!");
    }
  }

  public static int updateNoteByLocalId(NoteModel note) {
    ContentResolver resolver = TripnoteApp.getResolver();
    ContentValues values = new ContentValues();
    putNoteValues(values, note);
    // The local_id column holds localCreateTime, the same value putNoteValues writes there.
    int updateNum = resolver.update(UserNotesProvider.userNotesUri, values, "local_id=?",
        new String[] {String.valueOf(note.localCreateTime)});
    AppLog.verbose(TAG, "updateNoteByLocalId complete!! the update num is: " + updateNum);
    return updateNum;
  }

  public static int updateNoteByNetId(NoteModel note) {
    ContentResolver resolver = TripnoteApp.getResolver();
    ContentValues values = new ContentValues();
    putNoteValues(values, note);
    // Matches on the server id held in note.id.
    int updateNum = resolver.update(UserNotesProvider.userNotesUri, values, "netid=?",
        new String[] {String.valueOf(note.id)});
    AppLog.verbose(TAG, "updateNoteByNetId complete!! the update num is: " + updateNum);
    return updateNum;
  }

  private static void putNoteValues(ContentValues values, NoteModel note) {
    // local_id is the key that saveNote and the lookups match on, so a value of 0 or below is
    // rejected outright.
    if (note.localCreateTime <= 0) {
      throw new RuntimeException("localId is null!!!");
    }
    // local_id takes localCreateTime and user_id takes localId; readNoteCursor maps them back the
    // same way.
    values.put("local_id", note.localCreateTime);
    values.put("user_id", note.localId);
    // Optional fields are added only when set, so an update leaves those columns as they were; for
    // example, a note with an empty title keeps the stored title.
    if (!TextUtils.isEmpty(note.title)) {
      values.put("title", note.title);
    }
    if (note.createTime > 0) {
      values.put("create_time", note.createTime);
    }
    if (note.modifyTime > 0) {
      values.put("modify_time", note.modifyTime);
    }
    if (!TextUtils.isEmpty(note.status)) {
      values.put("status", note.status);
    }
    if (note.id > 0) {
      values.put("netid", note.id);
    }
    if (!TextUtils.isEmpty(note.cover)) {
      values.put("cover", note.cover);
    } else {
      AppLog.verbose(TAG, "makeNoteValue but cover is null!!!");
    }
    if (note.version > 0) {
      values.put("extra_one", String.valueOf(note.version));
    }
    // note_type is always written, even when extraText is null, and carries the theme JSON that
    // readNoteCursor parses.
    values.put("note_type", note.extraText);
  }

  private static void readNoteCursor(Cursor cursor, NoteModel note) {
    note.localCreateTime = cursor.getLong(cursor.getColumnIndex("local_id"));
    note.localId = cursor.getString(cursor.getColumnIndex("user_id"));
    note.title = cursor.getString(cursor.getColumnIndex("title"));
    note.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
    note.modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
    note.status = cursor.getString(cursor.getColumnIndex("status"));
    // url is only read here; putNoteValues has no matching put, so saveNote never changes it.
    note.url = cursor.getString(cursor.getColumnIndex("url"));
    note.id = cursor.getLong(cursor.getColumnIndex("netid"));
    note.cover = cursor.getString(cursor.getColumnIndex("cover"));
    note.extraText = cursor.getString(cursor.getColumnIndex("note_type"));
    // The theme is assigned even when parsing fails, keeping whatever parse filled in before
    // the error. An empty note_type leaves theme as it was.
    if (!TextUtils.isEmpty(note.extraText)) {
      TripModel theme = new TripModel();
      try {
        theme.parse(new JSONObject(note.extraText));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      note.theme = theme;
    }
    // selected is set to true on every note that is read.
    note.selected = true;
    try {
      // extra_one holds the version as text; a null or non-numeric value such as "abc" raises
      // NumberFormatException and gives version 0, while "3" gives 3.
      note.version = Integer.valueOf(cursor.getString(cursor.getColumnIndex("extra_one")));
    } catch (NumberFormatException e) {
      note.version = 0;
    }
  }

  /**
   * Same as queryNoteByLocalId but matched on netid, the server id.
   */
  public static NoteModel queryNoteByNetId(long noteNetId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    NoteModel mfwNote = null;
    Cursor cursor = null;
    try {
      cursor = resolver.query(UserNotesProvider.userNotesUri, null,
                              "netid=?",
                              new String[] {String.valueOf(noteNetId)},
                              null);
      AppLog.verbose(TAG, "query one Note ByNetID: " + noteNetId + " table:count=" + cursor.getCount());
      if (cursor.moveToNext()) {
        mfwNote = new NoteModel();
        readNoteCursor(cursor, mfwNote);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return mfwNote;
  }

  public static int deleteNote(long localId) {
    ContentResolver resolver = TripnoteApp.getResolver();
    int delNum = resolver.delete(UserNotesProvider.userNotesUri, "local_id=?", new String[] {String.valueOf(localId)});
    AppLog.verbose(TAG, "deleteNote complete!! the delete num is: " + delNum);
    // Section rows are removed after the note row, matched by the same local id.
    NoteContentDao.clearContentsByNoteId(localId);
    return delNum;
  }
}
