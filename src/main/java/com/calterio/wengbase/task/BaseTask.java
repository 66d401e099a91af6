/*
 * Base for API tasks that parse a JSON response from a DataRequestTask and keep the parsed JSON,
 * status and info for callers. handleResponse turns the bytes into a JSONObject and lets
 * handleStatus pick out error statuses; otherwise it runs parseUnread, afterParse and the subclass
 * parseBody, in that order. saveCache writes the stored JSON to a per-id file, and loadCache
 * replays that file through handleResponse on a request built by newRequest. Caching is active
 * only when a subclass returns a non-empty getCacheFileName.
 */
package com.calterio.wengbase.task;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask {
	protected String info;
	protected JSONObject json;
	protected int status;

	private void logResponse(String response) {
		if (AppLog.enabled) {
			AppLog.verbose(getClass().getSimpleName(), "----------------------HTTP RESPONSE---------------------");
			AppLog.verbose(getClass().getSimpleName(), response);
			AppLog.verbose(getClass().getSimpleName(), "----------------------HTTP RESPONSE---------------------");
		}
	}

	/**
	 * Builds the shared parameters for a request named by action; callers add their own keys to
	 * the returned map.
	 */
	public static HashMap buildParams(String action) {
		HashMap params = new HashMap();
		params.put("action", action);
		params.put("version", AppConfig.version);
		params.put("client", "21");
		params.put("from", AppConfig.from);
		params.put("deviceid", AppConfig.deviceId);

		return params;
	}

	/**
	 * Returns false only for status 1, which lets handleResponse go on to parse the body; any
	 * other status, including a missing one read as -1, is logged and returns true.
	 */
	private boolean handleStatus(JSONObject json) {
		this.status = json.optInt("status", -1);
		this.info = json.optString("info", "");
		switch (status) {
		case 1:
			return false;
		// Status 10001 only shows info as a toast.
		case 10001:
			AppUtils.showToast(info);
			break;
		// 10002 and 10003 send a local broadcast carrying info to receivers of the need-login
		// action and then show the toast; other statuses other than 1 go straight to the log.
		case 10002:
		case 10003:
			Intent intent = new Intent();
			intent.setAction("com.calterio.tripnote.broadcast_need_login");
			intent.putExtra("BROADCAST_NEED_LOGIN", getInfo());
			LocalBroadcastManager.getInstance(TripnoteApp.getAppContext()).sendBroadcast(intent);
			AppUtils.showToast(info);
			break;
		}
		AppLog.error(getClass().toString(), json.toString());
		return true;
	}

	protected abstract void clear();

	/**
	 * Copies the four unread counters from data.unread into AppConfig; a missing counter reads as
	 * 0, and nothing changes when data or unread is absent.
	 */
	protected void parseUnread(JSONObject json) {
		JSONObject dataJson = json.optJSONObject("data");
		if (dataJson != null) {
			JSONObject unreadJson = dataJson.optJSONObject("unread");
			if (unreadJson != null) {
				int sys = unreadJson.optInt("sys");
				int info = unreadJson.optInt("info");
				int privates = unreadJson.optInt("private");
				int feed = unreadJson.optInt("feed");
				AppConfig.setUnread(sys, info, privates, feed);
			}
		}
	}

	/**
	 * Also returns true for an error status, which callers read through getStatus() and getInfo().
	 * Returns false only when parsing throws or parseBody returns false.
	 */
	public boolean handleResponse(DataRequestTask task) {
		boolean ret = false;
		if (task != null) {
			try {
				// The bytes are decoded with the platform default charset.
				String response = new String(task.getData());
				logResponse(response);
				json = new JSONObject(response);
				// handleStatus stores status and info before this branch, so getStatus and getInfo
				// are valid on both paths.
				if (handleStatus(json)) {
					ret = true;
				} else {
					// parseUnread and afterParse run before parseBody, so subclass parsing sees
					// their effects; only parseBody's result decides the return value.
					parseUnread(json);
					afterParse(json);
					ret = parseBody(task, json);
				}
			} catch (JSONException e) {
				// A malformed response leaves ret false and logs the raw text.
				e.printStackTrace();
				AppLog.error("Task Response", new String(task.getData()));
			} catch (Exception e) {
				AppLog.error(getClass().getSimpleName(), json.toString());
				e.printStackTrace();
			}
		}
		return ret;
	}

	protected abstract boolean parseBody(DataRequestTask task, JSONObject json) throws JSONException;

	protected void afterParse(JSONObject json) {
	}

	public abstract String getApiName();

	/**
	 * Nothing is written unless a cache file name, a parsed json and a non-empty id are all
	 * present; for example, id 42 and name home give ModelCache/42/home.dat under the cache path.
	 */
	public final void saveCache(String id) {
		if (TextUtils.isEmpty(getCacheFileName()) || json == null || TextUtils.isEmpty(id)) {
			return;
		}

		String path = AppUtils.getCachePath("/ModelCache/" + id);
		path = path + "/" + getCacheFileName() + ".dat";

		FileOutputStream fos = null;
		try {
			File file = new File(path);
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// Writing replaces any earlier cache for the same id and name; errors are only
			// printed.
			fos = new FileOutputStream(file);
			fos.write(json.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the request the cached file was replayed on, or null when caching is off, the file
	 * is missing or empty, the read comes up short, or an exception occurs.
	 */
	public final DataRequestTask loadCache(String id) {
		if (TextUtils.isEmpty(getCacheFileName()) || TextUtils.isEmpty(id)) {
			return null;
		}
		String path = AppUtils.getCachePath("/ModelCache/" + id);
		path = path + "/" + getCacheFileName() + ".dat";
		File file = new File(path);
		if (file.exists()) {
			long len = file.length();
			// An empty file is deleted instead of parsed.
			if (len != 0L) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					byte[] b = new byte[(int) len];
					long size = fis.read(b);
					// A single read must fill the whole buffer; a shorter read deletes the file.
					if (size != len) {
						deleteCache(id);
					} else if (b != null && b.length > 0) {
						DataRequestTask t = this.newRequest();
						t.setCategory(2);
						t.setData(b);
						// The request is returned even when the cached data could not be handled
						if (!handleResponse(t)) {
							deleteCache(id);
						}
						return t;
					} else {
						deleteCache(id);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					// Other failures delete the file so the next load does not hit it again.
					e.printStackTrace();
					deleteCache(id);
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				deleteCache(id);
			}
		}
		return null;
	}

	/**
	 * Caching is off by default; subclasses turn it on by returning a non-empty name.
	 */
	protected String getCacheFileName() {
		return null;
	}

	protected abstract DataRequestTask createModel();

	public final void deleteCache(String id) {
		if (TextUtils.isEmpty(getCacheFileName()) || TextUtils.isEmpty(id)) {
			return;
		}
		String path = AppUtils.getCachePath("/ModelCache/" + id);
		path = path + "/" + getCacheFileName() + ".dat";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public final int getStatus() {
		return status;
	}

	public final String getInfo() {
		return info;
	}

	/**
	 * Resets info and delegates to the subclass clear(); status and json keep their values.
	 */
	public final void clearState() {
		info = null;
		clear();
	}

	/**
	 * The returned request reports back to this task as its callback.
	 */
	public DataRequestTask newRequest() {
		DataRequestTask request = this.createModel();
		// When createModel returns null, newRequest returns null and no callback is set.
		if (request != null) {
			request.setCallback(this);
		}
		return request;
	}
}
