/*
 * startForResult packs the caller's poiId, coordinates and position. onCreate builds a plain
 * ListView, copies lat and lng into the PoiListRequest and queues it with activityHandler. When
 * onMessage gets what 2 it lists the names from request.list, and a tap reads the same index from
 * request.list and returns it. Adapter rows and request.list therefore share indexes, which
 * onItemClick relies on. The poiId extra is not read here.
 */
package com.calterio.tripnote.poi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.request.RequestManager;

import org.json.JSONObject;

/**
 * Lists the places near a point (API action GetPoiList, GET, params lat and lng; reply
 * data.list[] of {id (string), name, type (int, PoiTypeIcons category), lat, lng}) and returns the
 * tapped one as the extras local (the position handed in), name, poiId, poiType, poiLat, poiLon.
 */
public class POIListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * This single request object is queued in onCreate and read again after the reply, so its list
	 * backs both the names and the returned POI.
	 */
	private PoiListRequest request = new PoiListRequest();
	private ArrayAdapter<String> adapter;

	public static void startForResult(Activity activity, String poiId, double lat, double lng, int position,
			int requestCode) {
		Intent intent = new Intent(activity, POIListActivity.class);
		intent.putExtra("poiId", poiId);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("local", position);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		// Missing coordinates default to 0.
		request.latitude = getIntent().getDoubleExtra("lat", 0);
		request.longitude = getIntent().getDoubleExtra("lng", 0);
		RequestManager.getInstance().enqueueWrite(request.newRequest(), activityHandler);
	}

	@Override
	protected void onMessage(int what, DataRequestTask task) {
		if (what == 2) {
			// Clearing first keeps a repeated reply from duplicating the rows.
			adapter.clear();
			for (int i = 0; i < request.list.length(); i++) {
				adapter.add(request.list.optJSONObject(i).optString("name"));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject poi = request.list.optJSONObject(position);
		Intent data = new Intent();
		// "local" is echoed back unchanged, so the caller can match the result to the position it
		// passed in.
		data.putExtra("local", getIntent().getIntExtra("local", 0));
		data.putExtra("name", poi.optString("name"));
		data.putExtra("poiId", poi.optString("id"));
		data.putExtra("poiType", poi.optInt("type"));
		// optDouble yields NaN for a missing key, and optInt above yields 0.
		data.putExtra("poiLat", poi.optDouble("lat"));
		data.putExtra("poiLon", poi.optDouble("lng"));
		// RESULT_OK is set only here. Leaving by back returns the default RESULT_CANCELED.
		setResult(RESULT_OK, data);
		finish();
	}
}
