/*
 * Runs a note's image uploads one at a time, then publishes the note once nothing is pending or
 * running. Replies reach UploadHandler on the main looper, which calls markSucceeded, finishTask
 * or onTaskFailed. The last two start the next pending item and then settle the current one.
 * setPublishParams must set a nonzero note id first, or the note is never sent. Progress goes to
 * the listeners and to one system notification.
 */
package com.calterio.tripnote.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.publish.PublishPayloadBuilder;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.BitmapUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class UploadQueue extends UploadTaskBase {
	private Vector pendingTasks;
	private Vector failedTasks;
	/**
	 * Set only by onTaskFailed in publish mode and cleared by setPublishParams; while set,
	 * startPublishIfReady sends nothing.
	 */
	private boolean finished;
	Vector listeners;
	long noteId;
	private Handler handler;
	/**
	 * Counts every item enqueued since the last cancelAll and is never decremented, so it is the
	 * denominator for progress.
	 */
	private int totalCount;
	private Vector runningTasks;
	private boolean publishMode;

	private static UploadQueue instance = null;
	public static synchronized UploadQueue getInstance() {
		if (instance == null) {
			instance = new UploadQueue();
		}
		return instance;
	}

	private UploadQueue() {
		listeners = new Vector(8);
		pendingTasks = new Vector(64);
		runningTasks = new Vector(1);
		failedTasks = new Vector(16);
		handler = new UploadHandler(this, Looper.getMainLooper());
		initState();
	}

	/**
	 * Marks as sent the first running item whose request category equals the reply's; if none
	 * matches, only the notification is refreshed.
	 */
	synchronized void markSucceeded(DataRequestTask request) {
		Iterator iterator = runningTasks.iterator();
		UploadItem item = null;
		while (iterator.hasNext()) {
			item = (UploadItem) iterator.next();
			if (item.getRequest().getCategory() == request.getCategory()) {
				break;
			}
			item = null;
		}
		if (item != null) {
			item.setStatus(1);
		}
		updateNotification();
	}

	// Shrinks images larger than 640px before handing the upload to the request manager
	private synchronized void compressImage(UploadItem item) {
		if (item != null && item.getTask() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.getTask().imagePath, options);
			// Only the bounds were decoded above, so the size is read without loading pixels; a
			// 1200x800 photo is scaled, a 640x480 one is kept.
			if (options.outWidth > 640 || options.outHeight > 640) {
				Bitmap scaledBitmap = BitmapUtils.decodeScaledFile(
						item.getTask().imagePath, 640);
				if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
					String scaledPath = BitmapUtils.createPictureFilePath();
					BitmapUtils.saveBitmap(scaledBitmap, scaledPath);
					scaledBitmap.recycle();
					// The source is deleted only after the scaled copy is saved. From then on the
					// task points at the copy, which finishTask deletes after a successful upload
					// when deleteSource is set.
					if (item.getTask().deleteSource) {
						new File(item.getTask().imagePath).delete();
					}
					item.getTask().imagePath = scaledPath;
				}
			}
			// Runs after scaling, so the task's imagePath already names the scaled file when the
			// request is built.
			item.setStatus(1);
			item.setRequest(item.getTask().newRequest());
			RequestManager.getInstance().enqueueCache(item.getRequest(),
					handler);
		}
	}

	synchronized void finishTask(DataRequestTask request) {
		if (pendingTasks.size() > 0) {
			UploadItem item = (UploadItem) pendingTasks.get(0);
			runningTasks.add(item);
			pendingTasks.remove(item);
			compressImage(item);
		}

		UploadItem item = null;
		for (UploadItem uploadItem : (Vector<UploadItem>) runningTasks) {
			if (uploadItem.getRequest().getCategory() == request.getCategory()) {
				item = uploadItem;
				break;
			}
		}

		boolean succeeded = false;
		if (item != null && item.getTask() != null && item.getRequest() != null) {
			// The task's status after handleResponse decides the outcome: 1 succeeds, any other
			// value fails, and so does a matched item lacking a task or request.
			item.getTask().handleResponse(item.getRequest());
			if (item.getTask().getStatus() == 1) {
				succeeded = true;
			} else {
				succeeded = false;
			}
		}

		if (item != null) {
			if (succeeded) {
				if (item.getTask().deleteSource) {
					try {
						new File(item.getTask().imagePath).delete();
					} catch (Exception e) {
						AppLog.error("UploadQueue", e.toString());
					}
				}
				item.setStatus(2);
				runningTasks.remove(item);
			} else {
				item.setErrorMessage("上传失败");
				item.setStatus(3);
				failedTasks.add(item);
				runningTasks.remove(item);
			}
		}
		startPublishIfReady();
		updateNotification();
	}

	final synchronized void onTaskFailed(DataRequestTask request) {
		// Outside publish mode a failed image is recorded and the queue carries on; in publish
		// mode one failure reports onFailure for the note and stops everything.
		if (!publishMode) {
			if (pendingTasks.size() > 0) {
				UploadItem item = (UploadItem) pendingTasks.get(0);
				runningTasks.add(item);
				pendingTasks.remove(item);
				compressImage(item);
			}

			Iterator iterator = runningTasks.iterator();
			UploadItem item = null;
			while (iterator.hasNext()) {
				item = (UploadItem) iterator.next();
				if (item.getRequest().getCategory() == request.getCategory()) {
					break;
				}
				item = null;
			}
			if (item != null) {
				item.setErrorMessage("上传失败");
				item.setStatus(3);
				failedTasks.add(item);
				runningTasks.remove(item);
			}
			startPublishIfReady();
			updateNotification();
		} else {
			for (UploadListener listener : (Vector<UploadListener>) listeners) {
				listener.onFailure(noteId);
			}
			cancelAll();
			// Set after cancelAll so later calls to startPublishIfReady send nothing until
			// setPublishParams resets it.
			finished = true;
		}
	}

	private synchronized void initState() {
		updateNotification();
	}

	private synchronized void resetState() {
		updateNotification();
	}

	// Once every image has been handled, sends the note itself
	private void startPublishIfReady() {
		if (pendingTasks.size() == 0 && 0 != noteId
				&& runningTasks.size() == 0) {
			// Failed images do not block this: outside publish mode the note is published once
			// nothing is pending or running, even if some uploads failed.
			if (!isFinished()) {
				DataRequestTask request = PublishPayloadBuilder.buildPayload(noteId).newRequest();
				RequestManager.getInstance().enqueueWrite(request, handler);
			}
		}
	}

	private synchronized void updateNotification() {
		// With 10 enqueued, 3 running or pending and 1 failed, pendingCount is 3, totalLeft is 4
		// and the text shows 70, since (10 - 3) * 100 / 10 = 70.
		int pendingCount = runningTasks.size() + pendingTasks.size();
		int failedCount = failedTasks.size();
		int totalLeft = pendingCount + failedCount;
		for (UploadListener listener : (Vector<UploadListener>) listeners) {
			listener.onProgress(pendingCount, totalCount);
		}
		Context context = TripnoteApp.getInstance().getApplicationContext();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (totalLeft == 0) {
			// The notification stays up while any item is pending, running or failed, and is
			// removed under the same id once all three lists are empty.
			manager.cancel(999999);
		} else {
			String contentText = "已上传: " + String.valueOf((totalCount - pendingCount)
					* 100 / totalCount) + "%";
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0, intent, 0);
			Notification notification = new Notification(
					R.drawable.upload_notification_icon, "正在上传",
					System.currentTimeMillis());
			notification.setLatestEventInfo(context, "正在上传", contentText,
					pendingIntent);
			manager.notify(999999, notification);
		}
	}

	public void setPublishParams(long noteId, boolean publishMode) {
		this.noteId = noteId;
		this.publishMode = publishMode;
		finished = false;
	}

	public synchronized void enqueue(UploadItem item) {
		totalCount++;
		item.setStatus(0);
		// At most one upload runs at a time; later items wait in order and are started by
		// finishTask or onTaskFailed.
		if (runningTasks.size() < 1) {
			runningTasks.add(item);
			compressImage(item);
		} else {
			pendingTasks.add(item);
		}
	}

	public synchronized void addListener(UploadListener listener) {
		if (listener != null) {
			boolean toInsert = true;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				if (((UploadListener) iterator.next()).equals(listener)) {
					toInsert = false;
					break;
				}
			}
			if (toInsert) {
				listeners.add(listener);
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * This also drops all listeners and detaches the handler, so callers must add their listeners
	 * again. finished is left unchanged; setPublishParams resets it for the next publish.
	 */
	public synchronized void cancelAll() {
		RequestManager.getInstance().removeListener(handler);
		totalCount = 0;

		listeners.clear();
		pendingTasks.clear();
		runningTasks.clear();
		failedTasks.clear();
		resetState();
	}
}
