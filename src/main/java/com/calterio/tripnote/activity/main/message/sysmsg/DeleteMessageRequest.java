/*
 * Builds the request that deletes one system message, sent as the DelMessage API. createModel
 * carries the actual request, and hasMore is false because a delete has no further pages.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteMessageRequest extends ListModel
{

	private int messageId;

	public DeleteMessageRequest(int messageId)
	{
		this.messageId = messageId;
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject body)
	{
		return false;
	}

	@Override
	public boolean hasMore()
	{
		return false;
	}

	@Override
	public DataRequestTask createRequest()
	{
		return null;
	}

	@Override
	public String getApiName()
	{
		return "DelMessage";
	}

	@Override
	protected DataRequestTask createModel()
	{
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		// The int id is sent as text, so message id 42 goes out as id=42.
		params.put("id", String.valueOf(messageId));
		task.setParams(params);
		return task;
	}

}
