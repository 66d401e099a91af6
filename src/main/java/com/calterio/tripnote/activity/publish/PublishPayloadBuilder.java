/*
 * Publishes a locally stored note in two stages. publishNote checks the Wi-Fi-only setting, then
 * uploadPendingItems queues an upload on the shared UploadQueue for each image section that has an
 * edited local file but no original content. If nothing was queued, it builds a PublishNoteRequest
 * with buildPayload and sends it through RequestManager with a SendCallback. Otherwise it
 * registers the listener on the queue, which has already been given the note id and theme flag
 * through setPublishParams. When the note has a theme, both the upload scan and the payload stop
 * at the theme's item count.
 */
package com.calterio.tripnote.activity.publish;

import android.text.TextUtils;

import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.upload.PublishNoteRequest;
import com.calterio.tripnote.upload.UploadImageRequest;
import com.calterio.tripnote.upload.UploadItem;
import com.calterio.tripnote.upload.UploadListener;
import com.calterio.tripnote.upload.UploadQueue;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.Prefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishPayloadBuilder {

	/**
	 * Reads the note and its sections from local storage and puts them into the request's data
	 * field as a JSON array with one object per section. A missing note still yields a request
	 * that has only the local id and data set.
	 */
	public static BaseTask buildPayload(long localId) {
		NoteModel note = NoteDao.queryNoteByLocalId(localId);
		JSONArray data = new JSONArray();
		PublishNoteRequest post = new PublishNoteRequest(localId);
		List sections = NoteContentDao.queryContentsByNoteId(localId);
		int count = sections.size();
		if (note != null) {
			post.cover = note.cover;
			post.id = note.id;
			if (note.theme != null && note.theme.getItems() != null) {
				post.theme = note.theme.id;
				// With a theme, the loop runs over the theme's item count, not the section count,
				// but never past the sections a draft has.
				count = Math.min(count, note.theme.getItems().size());
			}
			// The version goes out as a string.
			post.version = String.valueOf(note.version);
		}
		
		NoteSection item;
		for (int i = 0; i < count; i++) {
			item = (NoteSection) sections.get(i);
			try {
				// Only types 0 and 1 are serialised. A section of any other type adds no entry but
				// still uses one of the count slots.
				if (item.type == 0) {
					JSONObject jdata = new JSONObject();
					jdata.putOpt("type", 0);
					// Times are sent in seconds: a createTime of 1500000000123 ms becomes
					// 1500000000.
					jdata.putOpt("ctime", item.createTime/1000);
					jdata.putOpt("content", item.textContent);
					data.put(jdata);
				} else if (item.type == 1) {
					JSONObject jdata = new JSONObject();
					jdata.putOpt("type", 1);
					jdata.putOpt("ctime", item.createTime/1000);
					// Image sections send the original content, which uploadPendingItems finds
					// empty for images not yet uploaded.
					jdata.putOpt("content", item.getOriginalContent());
					jdata.putOpt("lat", item.latitude);
					jdata.putOpt("lng", item.longitude);
					jdata.putOpt("poiid", item.poiId);
					jdata.putOpt("poiname", item.poiName);
					// ratio is always sent as 1.
					jdata.putOpt("ratio", 1);
					data.put(jdata);
				}
			} catch (JSONException e) {
				// A JSON error drops just this section, and the loop goes on to the next one.
				AppLog.error("发布文本数据", "发布数据json格式错误");
			}
		}
		AppLog.error(PublishPayloadBuilder.class.getSimpleName(), data.toString());
		if (note != null)
			post.title = note.title;
		post.data = data.toString();
		return post;
	}
	
	/**
	 * 发布游记入口。先上传所有未上传的图片，再发布全部内容。
	 * 
	 * @param localId
	 * @param listener 回调事件
	 */
	public static void publishNote(long localId, UploadListener listener) {
		// When uploading is not allowed, the listener gets onFailure with 0 rather than the note's
		// local id.
		if (isUploadAllowed()) {
			List sections = NoteContentDao.queryContentsByNoteId(localId);
			uploadPendingItems(sections, localId, listener);
		} else {
			if (listener != null) {
				listener.onFailure(0L);
			}
		}
	}
	
	/**
	 * 上传所有还未上传的图片；没有需要上传的图片时直接发布游记。
	 * 
	 * @param sections 所有的游记列表
	 * @param localId 游记id
	 * @param listener 
	 */
	public static void uploadPendingItems(List sections, final long localId, UploadListener listener) {
		// Null or empty sections report a failure at once.
		if (sections == null || sections.size() == 0) {
			if (listener != null) {
				listener.onFailure(localId);
			}
			return;
		}
		
		int size = sections.size();
		
		// The note is looked up again here so the same theme cap as buildPayload applies: the scan
		// covers exactly the sections the payload will include.
		NoteModel model = NoteDao.queryNoteByLocalId(localId);
		
		boolean hasTheme = false;
		
		if (model.theme != null && model.theme.getItems() != null) {
			size = Math.min(size, model.theme.getItems().size());
			hasTheme = true;
		}
		
		// The queue is told the note id and whether it has a theme before any item is enqueued.
		UploadQueue.getInstance().setPublishParams(localId, hasTheme);
		
		boolean hasUpload = false;
		
		
		for (int i = 0; i < size; i++) {
			NoteSection item = (NoteSection) sections.get(i);
			
			// If the shared queue reports itself finished, the scan stops with no publish request
			// sent and no listener registered.
			if (UploadQueue.getInstance().isFinished()) {
				return;
			}
			
			if (item.type == 1) {
				// An image needs uploading when it has an edited local path but no original
				// content. Sections that already have original content, or that have neither, are
				// skipped.
				if (TextUtils.isEmpty(item.getOriginalContent()) && !TextUtils.isEmpty(item.getEditedContent())) {
					UploadImageRequest imgPost = new UploadImageRequest();
					imgPost.imagePath = item.getEditedContent();
					imgPost.latitude = item.latitude;
					imgPost.longitude = item.longitude;
					imgPost.extra = item.poiId;
					imgPost.setModel(item);
					UploadItem uploadItem = new UploadItem(imgPost);
					
					UploadQueue.getInstance().enqueue(uploadItem);
					hasUpload = true;
				}
			}
		}
		
		// The listener is attached only when something was queued, and in that case this method
		// sends no publish request itself.
		if (listener != null && hasUpload) {
			UploadQueue.getInstance().addListener(listener);
		}
		
		if (!hasUpload) {//没有需要上传的图片，直接发布
			DataRequestTask task = buildPayload(localId).newRequest();
			RequestManager.getInstance().enqueueUpload(task, new SendCallback(listener, localId));
		}
	}
	
	/**
	 * 是否允许上传。主要根据网络状况来。
	 */
	public static boolean isUploadAllowed() {
		boolean allowed = true;
		
		// Upload is refused only when that boolean preference is on and Wi-Fi is not connected,
		// and a toast is shown in that case.
		if (Prefs.getBoolean("only_usewiwi") && !AppUtils.isWifiConnected()) {
			allowed = false;
		}
		if(!allowed) {
			AppUtils.showToast("只能使用Wifi发送");
		}

		return allowed;
	}
}
