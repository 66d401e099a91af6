/*
 * Uploads one local image as a multipart post and records the outcome on the note section given by
 * setModel. createModel tags the upload with latitude, longitude and a fresh md5 of a newly
 * created unique id. parseBody stores the server's picture reference on the section, marks it sent
 * and saves it through the content store.
 */
package com.calterio.tripnote.upload;

import android.text.TextUtils;

import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.http.MultipartFile;
import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.UrlUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadImageRequest extends BaseTask {

	private NoteSection model;
	public String imagePath;
	public boolean deleteSource;
	public String extra;
	public String uniqueId;
	public double latitude;
	public double longitude;

	public void setModel(NoteSection model) {
		this.model = model;
	}

	@Override
	protected void clear() {

	}

	@Override
	protected boolean parseBody(DataRequestTask request, JSONObject body) {
		// Stays false unless the reply carries a data object.
		boolean succeeded = false;
		JSONObject responseData = body.optJSONObject("data");
		AppLog.error("上传图片返回数据：" + getClass().toString(),
				String.valueOf(responseData));

		// Both branches save the section, so setModel must be called before a reply arrives. A
		// reply without a "data" object sets sendSuccess to 0 and counts as a failure.
		if (responseData == null) {
			model.sendSuccess = 0;
			NoteContentDao.updateContent(model);
		} else {
			String originalContent = responseData.optString("pic");
			model.setOriginalContent(originalContent);
			succeeded = true;
			model.sendSuccess = 1;
			NoteContentDao.updateContent(model);
		}

		return succeeded;
	}

	@Override
	public String getApiName() {
		return "UploadImage";
	}

	@Override
	protected DataRequestTask createModel() {

		HttpTask task;
		if (TextUtils.isEmpty(imagePath)) {
			task = null;
		} else {
			task = new HttpTask();
			task.setCategory(0);
			task.setRequestBody(getApiName());
			task.setMethod(1);

			final String strUrl = "https://m.travelnotes.example/api/travelnote/api.php";
			task.setUrl(strUrl);

			HashMap<String, String> params = buildParams(getApiName());
			// Regenerated on every createModel call, so a retried upload goes out under a
			// different unique value and the field keeps only the latest one.
			uniqueId = UrlUtils.md5(UrlUtils.createUniqueId());
			params.put("lat", "" + latitude);
			params.put("lng", "" + longitude);
			params.put("unique", uniqueId);

			MultipartFile file = new MultipartFile();
			file.key = "imagefile";
			// The file name holds the full local path, which UploadQueue may already have swapped
			// for a scaled copy.
			file.fileName = imagePath;

			task.addFile(file);
			task.setParams(params);
		}
		return task;
	}

}
