/*
 * Loads the destinations for one flag and key from the GetMddList API and turns them into
 * two-entry rows for the detail list. createModel and createRequest build the same request, with
 * flag and key as extra parameters; they differ only in task category, 0 versus 1. parseBody
 * clears the held rows only for category 0 and otherwise appends. The cache file name includes the
 * key, so each key gets its own cache.
 */
package com.calterio.tripnote.activity.mdd;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MddDetailModel extends ListModel {
	/**
	 * Both fields are sent as request parameters, and key also names the cache file.
	 */
	public int flag;
	public String key;

	public MddDetailModel() {

	}

	public MddDetailModel(final int flag, final String key) {
		this.flag = flag;
		this.key = key;
	}

	@Override
	protected DataRequestTask createModel() {
		final HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(1);
		task.setUrl("http://api.travelnote.example/api/travelnote/api.php");
		final HashMap<String, String> params = buildParams(getApiName());
		task.setTag("MddDetil");
		params.put("flag", String.valueOf(flag));
		params.put("key", key);
		task.setParams(params);

		return task;
	}

	@Override
	protected String getCacheFileName() {
		// A null key still yields a name through string concatenation, "Get_Mdd_Listnull".
		return "Get_Mdd_List" + key;
	}

	@Override
	public String getApiName() {
		return "GetMddList";
	}

	@Override
	public boolean hasMore() {
		// Reports that no further pages exist.
		return false;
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
		params.put("key", key);
		task.setTag("MddDetil");
		task.setParams(params);
		return task;
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject json) {
		// optJSONObject and optJSONArray return null for a missing key, so a response without data
		// or data.list makes the following call throw.
		JSONObject mdd_data = json.optJSONObject("data");
		JSONArray list = mdd_data.optJSONArray("list");
		int count = list.length();
		if (count < 0) {
			return true;
		}

		// Category 0 comes from createModel and replaces the current rows; category 1 from
		// createRequest appends to them.
		if (task.getCategory() == 0) {
			clearState();
		}

		// entries are paired into rows of two; a missing second entry leaves the right side empty
		int i = 0;
		while (i < count) {
			JSONObject object1 = list.optJSONObject(i);
			i++;
			JSONObject object2;
			MddDetailData data;
			// With five entries, i=0 pairs entries 0 and 1 and i=2 pairs 2 and 3. At i=4,
			// optJSONObject(5) returns null, so optString throws NullPointerException. The catch
			// then builds a left-only row with null right fields and id 0.
			try {
				object2 = list.optJSONObject(i);
				data = new MddDetailData(object1.optString("pic"), object1.optString("name"),
						object1.optInt("mddid"), object2.optString("pic"), object2.optString("name"),
						object2.optInt("mddid"));
			} catch (Exception e) {
				data = new MddDetailData(object1.optString("pic"), object1.optString("name"),
						object1.optInt("mddid"), null, null, 0);
			}

			add(data);
			// This second increment steps past the right entry, so i advances by two per row.
			i++;
		}

		return true;
	}

}
