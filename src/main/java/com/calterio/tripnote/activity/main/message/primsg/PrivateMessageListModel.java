/*
 * Holds the messages exchanged with one peer. createRequest resets offset and asks for rows from
 * start 0 with category 1. createModel pages on from the current offset with category 0. parseBody
 * stores the peer's profile in targetUser, advances offset by the rows received and, for a
 * category-1 reply, empties the list before adding the new rows.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calterio.tripnote.common.UserInfo;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.task.ListModel;

public class PrivateMessageListModel extends ListModel {
	public String targetUid;
	public UserInfo targetUser;
	public int offset = 0;
	public PrivateMessageListModel() {
		super();
	}
	
	public PrivateMessageListModel(String targetUid) {
		super();
		this.targetUid = targetUid;
	}

	@Override
	public synchronized void add(ListItem item) {
		// Inserts at index 0 instead of appending, so items end up in the reverse of the order
		// they were added; every row parseBody adds goes through this.
		items.add(0, item);
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject jsonRoot) {
		JSONObject dataElem = jsonRoot.optJSONObject("data");
		JSONArray jsonArray = dataElem.optJSONArray("list");
		JSONObject touserElem = dataElem.optJSONObject("touser");
		targetUser = new UserInfo();
		targetUser.logoUrl = touserElem.optString("logo");
		targetUser.name = touserElem.optString("name");
		targetUser.id = touserElem.optInt("uid");
		int count = jsonArray.length();
		// offset is reset to 0 by createRequest and grows by each reply's row count. For example,
		// a first reply of 10 rows makes it 10, and createModel then sends start=10.
		offset += count;
		if(count >= 0 && task.getCategory() == 1) {
			clearState();
		}
		for(int i = 0 ; i < count; i ++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			ReplyMessageItem item = new ReplyMessageItem();
			// Every message parsed from one reply shares the same targetUser object as sender, so
			// ReplyItemView picks the side to show from isMe, not from sender.
			item.sender = targetUser;
			item.parse(jsonObject);
			add(item);
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		return true;
	}

	@Override
	public DataRequestTask createRequest() {
		offset = 0;
		HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", "0");
		params.put("touid", targetUid);
		params.put("num", "10");
		task.setParams(params);
		return task;
	}

	@Override
	public String getApiName() {
		return "GetPrivateMessage";
	}
	
	@Override
	protected String getCacheFileName() {
		// The cache name includes targetUid, so each peer's conversation is cached separately.
		return "private_msg_list" + targetUid;
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("start", String.valueOf(offset));
		params.put("touid", targetUid);
		params.put("num", "10");
		task.setParams(params);
		return task;
	}

}
