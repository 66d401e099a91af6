/*
 * Loads the system message list page by page and turns each JSON entry into a SysMsgItem.
 * createModel asks for the first page from start 0 with category 0. createRequest asks for the
 * next page from the running offset with category 1, and parseBody uses the category to decide
 * whether to start over.
 */
package com.calterio.tripnote.activity.main.message.sysmsg;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgListRequest extends ListModel
{
	/**
	 * Number of messages received so far, sent as the start of the next page request.
	 */
	private int offset;

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject body)
	{
		JSONArray array = body.optJSONObject("data").optJSONArray("list");
		int count = array.length();

		// A category-0 reply is a first-page load, so earlier items are cleared and the count
		// restarts. For example, 20 items set offset to 20, and a later page of 15 raises it to
		// 35.
		if (count >= 0 && task.getCategory() == 0) {
			clearState();
			offset = 0;
		}

		offset += count;
		JSONObject jsonItem;
		SysMsgItem item;
		for (int i = 0; i < count; ++i) {
			jsonItem = array.optJSONObject(i);
			item = new SysMsgItem();
			item.parse(jsonItem);
			add(item);
		}
		return true;
	}

	@Override
	public boolean hasMore()
	{

		// With a total of 50 and an offset of 35, another page is still wanted.
		return total > offset;
	}

	@Override
	public DataRequestTask createRequest()
	{
		HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://m.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(offset));
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName()
	{
		return "GetMsgList";
	}

	@Override
	protected String getCacheFileName()
	{
		return "sys_msg_list";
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
		params.put("start", "0");
		task.setParams(params);
		return task;
	}
}
