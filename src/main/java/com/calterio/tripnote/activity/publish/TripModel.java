/*
 * Note template built from JSON. parse keeps the raw JSON, and the Parcel carries only that
 * string, which TripModel(Parcel) parses again, so every parsed field is rebuilt on the receiving
 * side. items holds one PublishRule per rules entry, in order.
 */
package com.calterio.tripnote.activity.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.calterio.wengbase.task.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A note template (theme). JSON keys, as GetThemeList, Get's "theme" and the stored note_type carry it:
 * {"id":"3","name":"…","img":"<background url>","color":"#RRGGBB","hint":"<title hint>",
 *  "rules":[{"type":1001,"required":1,"prompt":"…","filter":0,"poi":0,"time":1,"max":0}, …]}
 * One rule per section, in order (type below 2000 an image slot, else a text slot; max = text limit).
 */
public class TripModel extends ListItem implements Parcelable {
	public String id;
	public String name;
	/**
	 * parse never sets freeStyle, so it is 0 after a Parcel round trip.
	 */
	public int freeStyle;
	public String imageUrl;
	public String textColor;
	public String hint;
	public String extraText;
	private ArrayList<PublishRule> items = new ArrayList<PublishRule>();

	public TripModel() {
	}

	/**
	 * If parsing fails, the fields keep their defaults and items stays empty.
	 */
	TripModel(Parcel parcel) {
		try {
			parse(new JSONObject(parcel.readString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the list itself, so changes made by callers change this model.
	 */
	public ArrayList<PublishRule> getItems() {
		return items;
	}

	/**
	 * Keeps the raw JSON in extraText, which the draft stores and the Parcel carries.
	 */
	@Override
	public boolean parse(JSONObject json) {
		extraText = json.toString();
		// optString yields "" for missing keys, so these fields are never null after parse.
		id = json.optString("id");
		name = json.optString("name");
		imageUrl = json.optString("img");
		textColor = json.optString("color");
		hint = json.optString("hint");
		// Clearing first lets a repeated parse replace the rules instead of adding to them.
		items.clear();
		JSONArray rules = json.optJSONArray("rules");
		// A missing rules array leaves items empty.
		for (int i = 0; rules != null && i < rules.length(); i++) {
			PublishRule rule = new PublishRule();
			rule.parse(rules.optJSONObject(i));
			items.add(rule);
		}
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(extraText);
	}

	public static final Parcelable.Creator CREATOR = new TripModelCreator();
}
