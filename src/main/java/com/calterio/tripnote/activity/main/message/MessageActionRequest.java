/*
 * Sends one action on one message: the API name comes from action and the message id goes out as
 * the id parameter. Both fields must be set before the request is built, and clear resets them to
 * null so the object can be reused.
 */
package com.calterio.tripnote.activity.main.message;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageActionRequest extends BaseTask
{

	public String messageId;

	public String action;

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject body)
	{
		if (json.optJSONObject("data") != null) {

		}
		return true;
	}

	@Override
	protected void clear()
	{
		action = null;
		messageId = null;
	}

	@Override
	public String getApiName()
	{
		return action;
	}

	@Override
	public DataRequestTask createModel()
	{
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("id", messageId);
		task.setParams(params);
		return task;
	}

}
