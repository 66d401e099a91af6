/*
 * Builds the request that deletes the private-message thread with one peer. Only createModel
 * produces a task: it carries the API name plus a touid parameter holding the peer id given to the
 * constructor.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import java.util.HashMap;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

public class DelPrivateThreadRequest extends ListModel {
	private String peerUid;
	
	public DelPrivateThreadRequest(String peerUid) {
		this.peerUid = peerUid;
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject jsonRoot) {
		return false;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public DataRequestTask createRequest() {
		return null;
	}

	@Override
	public String getApiName() {
		return "DelPrivateThread";
	}

	@Override
	protected DataRequestTask createModel() {
			HttpTask task = new HttpTask();
			task.setCategory(0);
			task.setRequestBody(this.getApiName());
			task.setMethod(1);
			task.setUrl("http://m.travelsite.example/api/travelnote/api.php");
			// buildParams starts the parameter map from the API name; touid is added afterwards so
			// the server knows which thread to delete.
			HashMap<String, String> params = buildParams(this.getApiName());
			params.put("touid", peerUid);
			task.setParams(params);
			return task;
	}
}
