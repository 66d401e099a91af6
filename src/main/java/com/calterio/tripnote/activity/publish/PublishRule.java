/*
 * Holds one publishing rule parsed from a JSON object. Each field is read with optInt or
 * optString, so a missing key falls back to the org.json default.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.wengbase.task.ListItem;

import org.json.JSONObject;

public class PublishRule extends ListItem {
	public int type;// 即type
	public int required;// 是否必填
	public String prompt;// 输入框默认文案
	public int filter;// 是否过滤输入内容
	public int poi;// poi靶点条件
	public int time;// 时间条件
	public int max;// 最多数量

	@Override
	public boolean parse(JSONObject object) {
		// A null object returns false and leaves the fields as they were. Any other object returns
		// true.
		if (object == null) {
			return false;
		}
		type = object.optInt("type");
		required = object.optInt("required");
		prompt = object.optString("prompt");
		filter = object.optInt("filter");
		poi = object.optInt("poi");
		time = object.optInt("time");
		max = object.optInt("max");
		return true;
	}

}
