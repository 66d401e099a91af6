/*
 * Loads the destination list for one flag from the GetMddList API and parses each entry into an
 * MddInfo. createModel and createRequest build the same request, with flag as the only extra
 * parameter, and differ only in task category. parseBody clears existing items for category 0 and
 * appends for other categories. Results are cached per flag.
 */
package com.calterio.tripnote.activity.mdd;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MddListModel extends ListModel {
	private int flag;

	public MddListModel() {
	}

	public MddListModel(final int flag) {
		this.flag = flag;
	}

	@Override
	public DataRequestTask createRequest() {
		final HttpTask task = new HttpTask();
		task.setCategory(1);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://api.travelnote.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("flag", String.valueOf(flag));
		task.setParams(params);
		return task;
	}

	@Override
	protected DataRequestTask createModel() {
		final HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://api.travelnote.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("flag", String.valueOf(flag));
		task.setParams(params);
		return task;
	}

	@Override
	protected String getCacheFileName() {
		// One cache file per flag, so flag 1 gives "Get_Mdd_List1".
		return "Get_Mdd_List" + flag;
	}

	@Override
	public String getApiName() {
		return "GetMddList";
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	protected boolean parseBody(final DataRequestTask task, final JSONObject json) {
		JSONObject mdd_data = json.optJSONObject("data");
		JSONArray list = mdd_data.optJSONArray("list");
		int count = list.length();
		if (count < 0) {
			return true;
		}

		if (task.getCategory() == 0) {
			clearState();
		}

		for (int i = 0; i < count; i++) {
			final JSONObject object = list.optJSONObject(i);
			final MddInfo info = new MddInfo();
			// parse copies the response fields only, so selected starts false for every newly
			// parsed entry.
			info.parse(object);
			add(info);
		}

		return true;
	}
}
