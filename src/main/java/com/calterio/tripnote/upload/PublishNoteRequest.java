/*
 * Sends a finished note to the server as a single form post and writes the server's reply back
 * into the local note row. Callers set data, title, cover, id, theme and version before
 * createModel builds the request. parseBody then loads the note by the local id given to the
 * constructor and copies cover, audit, server id and both timestamps into it.
 */
package com.calterio.tripnote.upload;

import android.text.TextUtils;

import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONObject;

public class PublishNoteRequest extends BaseTask {

	public String data;
	public String title;
	public String cover;
	public long id;
	private long noteId;
	public String theme;

	public static String TYPE = "Publish";

	public PublishNoteRequest(long noteId) {
		this.noteId = noteId;
	}

	@Override
	protected void clear() {
		data = null;
		title = null;
	}

	@Override
	protected boolean parseBody(DataRequestTask request, JSONObject body) {
		JSONObject responseData = body.optJSONObject("data");
		if (responseData != null) {
			NoteModel model = NoteDao.queryNoteByLocalId(noteId);
			model.cover = responseData.optString("cover");
			model.audit = responseData.optInt("audit");
			// The server sends seconds and the note stores milliseconds, so an mtime of 1500
			// becomes 1500000.
			model.modifyTime = responseData.optLong("mtime") * 1000L;
			model.createTime = responseData.optLong("ctime") * 1000L;
			model.id = responseData.optLong("id");
			NoteDao.updateNoteByLocalId(model);
			return true;
		}

		return false;
	}

	@Override
	public String getApiName() {
		return TYPE;
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task;
		// With no data there is nothing to publish, so no request is built and null is returned.
		if (TextUtils.isEmpty(data)) {
			task = null;
		} else {
			task = new HttpTask();
			task.setCategory(0);
			task.setRequestBody(getApiName());
			task.setMethod(1);

			final String strUrl = "https://m.travelnotes.example/api/travelnote/api.php";
			task.setUrl(strUrl);

			HashMap<String, String> params = buildParams(getApiName());
			params.put("title", title);
			params.put("data", data);
			params.put("cover", cover);
			params.put("id", "" + id);
			params.put("ver", version);
			if (!TextUtils.isEmpty(theme)) {
				params.put("theme", theme);
			}

			task.setParams(params);
		}
		return task;
	}

	public String version = "";
}
