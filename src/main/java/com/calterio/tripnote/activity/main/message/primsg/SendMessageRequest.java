/*
 * Request that sends one private message. ReplyDetilActivity fills touid and content before
 * queuing newRequest(). createModel turns them into a task carrying the API name plus touid and
 * content parameters. clear resets both fields to null.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

public class SendMessageRequest extends BaseTask {

	public String touid;
	public String content;
	final ReplyDetilActivity activity;
	public SendMessageRequest(ReplyDetilActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void clear() {
		touid = null;
		content = null;
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject jsonRoot) {
		JSONObject dataElem = json.optJSONObject("data");
		if(dataElem != null) {
		}
		return true;
	}

	@Override
	public String getApiName() {
		return "SendPrivateMessage";
	}

	@Override
	public DataRequestTask createModel() {
		// TextUtils.isEmpty is true for both null and zero-length text, so a blank input yields no
		// task.
		if(TextUtils.isEmpty(content)) {
			return null;
		}
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(this.getApiName());
		task.setMethod(1);
		task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(this.getApiName());
		params.put("touid", touid);
		params.put("content", content);
		task.setParams(params);
		return task;
	}
	
}
