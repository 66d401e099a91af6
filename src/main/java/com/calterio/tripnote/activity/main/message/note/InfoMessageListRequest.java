/*
 * Pages through the user's info messages by offset. createModel resets the offset and requests
 * from 0 with category 0, and createRequest asks for the next page from the current offset with
 * category 1. parseBody adds InfoMessage entries, clearing the list first on a category 0
 * response.
 */
package com.calterio.tripnote.activity.main.message.note;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

public class InfoMessageListRequest extends ListModel
{

	private int startIndex;

	@Override
	protected boolean parseBody(DataRequestTask model, JSONObject json) throws JSONException
	{
		JSONObject data = json.optJSONObject("data");
		JSONArray arr = data.optJSONArray("list");

		int count = arr.length();
		// The offset grows by the number of entries received, before any clearing. After a first
		// page of 20, the next request sends start=20.
		startIndex += count;
		if (count >= 0 && model.getCategory() == 0)
		{
			clearState();
		}
		for (int i = 0; i < count; i++)
		{
			JSONObject obj = arr.optJSONObject(i);
			InfoMessage item = new InfoMessage();
			item.parse(obj);
			add(item);
		}
		return true;
	}

	@Override
	public boolean hasMore()
	{
		// More pages remain while the inherited total exceeds the entries counted so far. With
		// total 45 and 40 received, one more page is requested.
		return total > startIndex;
	}

	@Override
	public DataRequestTask createRequest()
	{
		HttpTask model = new HttpTask();
		model.setCategory(1);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(startIndex));
		model.setParams(params);
		return model;
	}

	@Override
	public String getApiName()
	{
		return "GetInfoMessageList";
	}

	@Override
	protected String getCacheFileName()
	{
		return "topic_msg_list";
	}

	@Override
	protected DataRequestTask createModel()
	{
		startIndex = 0;
		HttpTask model = new HttpTask();
		model.setCategory(0);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", "0");
		model.setParams(params);
		return model;
	}

}
