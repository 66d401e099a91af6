/*
 * Base for list tasks: parsed ListItem objects collect in items, and total is read from data.total
 * during the unread step, before parseBody runs. size, add and clear synchronize on the model, and
 * clearState reaches clear to empty the list. prepareRequest mirrors newRequest but builds its
 * request through createRequest.
 */
package com.calterio.wengbase.task;

import java.util.ArrayList;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;

public abstract class ListModel extends BaseTask {
	public static final String TAG = ListModel.class.getSimpleName();
	public ArrayList items = new ArrayList<ListItem>();
	protected int total;

	public ArrayList getItems() {
		return items;
	}
	
	@Override
	protected void parseUnread(JSONObject json) {
		super.parseUnread(json);
		JSONObject dataJson = json.optJSONObject("data");
		if(dataJson!=null) {
			// total keeps its old value when data is missing, and becomes 0 when data has no
			// total.
			total = dataJson.optInt("total");
		}		
	}

	public synchronized int size() {
		return items.size();
	}

	public abstract boolean hasMore();

	@Override
	public synchronized void clear() {
		items.clear();
	}

	public synchronized void add(ListItem item) {
		items.add(item);
	}

	public abstract DataRequestTask createRequest();

	public DataRequestTask prepareRequest() {
		DataRequestTask task = createRequest();
		if (task != null) {
			task.setCallback(this);
		}
		return task;
	}
}
