/*
 * Builds the request for places around a point and keeps the array the reply returns. createModel
 * puts latitude and longitude into the request, parseBody stores data.list, and clear swaps in a
 * fresh empty array so a new request starts with no leftover places.
 */
package com.calterio.tripnote.poi;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetPoiList: the places near lat/lng, data.list[] {id, name, type, lat, lng}.
 */
class PoiListRequest extends BaseTask {
	/**
	 * Both coordinates must be set before createModel runs. They go out as Java's default double
	 * text, so 39.9 is sent as "39.9" and 0.0001 as "1.0E-4".
	 */
	double latitude;
	double longitude;
	JSONArray list = new JSONArray();

	@Override
	protected void clear() {
		list = new JSONArray();
	}

	@Override
	protected boolean parseBody(DataRequestTask task, JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		// A reply without data or data.list leaves list as it was and still counts as parsed,
		// because the method returns true either way.
		if (data != null && data.optJSONArray("list") != null) {
			list = data.optJSONArray("list");
		}
		return true;
	}

	@Override
	public String getApiName() {
		return "GetPoiList";
	}

	@Override
	protected DataRequestTask createModel() {
		HttpTask task = new HttpTask();
		task.setCategory(0);
		task.setRequestBody(getApiName());
		task.setMethod(0);
		task.setUrl("http://api.travelnote.example/api/travelnote/api.php");
		HashMap<String, String> params = buildParams(getApiName());
		params.put("lat", "" + latitude);
		params.put("lng", "" + longitude);
		task.setParams(params);
		return task;
	}
}
