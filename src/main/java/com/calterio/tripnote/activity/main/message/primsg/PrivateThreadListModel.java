/*
 * Pages through the private-message thread list. createModel resets offset to 0 and issues a
 * category-0 request, whose reply replaces the current rows. createRequest asks again from the
 * current offset with category 1, whose reply is added after the existing rows. hasMore compares
 * the loaded row count with total.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

public class PrivateThreadListModel extends ListModel {
	private int offset;
	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject jsonRoot) {
		JSONArray jsonArray = jsonRoot.optJSONObject("data").optJSONArray("list");
		int count = jsonArray.length();
		// offset grows by each reply's row count; for example, a reply of 15 rows moves it from 0
		// to 15, the start value createRequest sends next.
		offset += count;
		// Category 0 marks a fresh load from createModel, so old rows are cleared before the new
		// ones are added; offset was already reset there.
		if(count >= 0 && task.getCategory() == 0) {
			clearState();
		}
		for(int i = 0 ; i < count; i ++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			PrivateThreadItem item = new PrivateThreadItem();
			item.parse(jsonObject);
			add(item);
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		// total is inherited from ListModel. For example, a total of 25 with 20 rows loaded
		// returns true.
		return total > getItems().size();
	}

	@Override
	public DataRequestTask createRequest() {
		HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(offset));
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName() {
		return "GetPrivateThreadList";
	}
	
	@Override
	protected String getCacheFileName() {
		return "message_sms_list";
	}

	@Override
	protected DataRequestTask createModel() {
		offset = 0;
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(offset));
		task.setParams(params);
		return task;
	}

}
