/*
 * Holds the signed-in user's identity and OAuth token pair, and keeps them in step with Prefs.
 * parse fills the fields from a server JSON reply. updateFrom copies a parsed account into this
 * one, writes it to Prefs and refreshes the trip model. load reads everything back from Prefs, and
 * clear removes the login keys and nulls the fields.
 */
package com.calterio.wengbase;

import android.text.TextUtils;

import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.util.Prefs;

import org.json.JSONObject;

public class UserAccount extends ListItem {
	public String email;
	public String uid;
	public String userName;
	public String userLogo;
	public String gender;
	public String accessToken;
	public String tokenSecret;
	public boolean firstStart;
	public boolean saveOrigin;
	public boolean saveFilter;
	public String pushNowTime;
	public int pushAllTime;
	/**
	 * Writes the email under "loginEmail" before setting the field, so a later load restores it.
	 */
	public void setEmail(String email) {
		Prefs.putString("loginEmail", email);
		this.email = email;
	}

	/**
	 * Counts as logged in only when uid, access token and token secret are all non-empty;
	 * TextUtils.isEmpty treats null and "" alike.
	 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)
				&& !TextUtils.isEmpty(tokenSecret);
	}

	/**
	 * Returns false and changes nothing when the account is null or lacks a uid or user name; the
	 * logo and tokens may be empty. On success it writes Prefs first, then the fields, then
	 * refreshes the trip item model so it reflects the new user.
	 */
	public boolean updateFrom(UserAccount account) {
		if (account != null && !TextUtils.isEmpty(account.uid)
				&& !TextUtils.isEmpty(account.userName)) {
			Prefs.putString("loginUid", account.uid);
			Prefs.putString("loginUname", account.userName);
			Prefs.putString("loginUlogo", account.userLogo);
			Prefs.putString("access_token", account.accessToken);
			Prefs.putString("token_secret", account.tokenSecret);

			this.uid = account.uid;
			this.userName = account.userName;
			this.userLogo = account.userLogo;
			this.accessToken = account.accessToken;
			this.tokenSecret = account.tokenSecret;
			TripnoteApp.getInstance().tripItemModel.refresh();
			return true;
		}
		return false;
	}

	@Override
	public boolean parse(JSONObject json) {
		if (json != null) {
			this.uid = json.optString("uid");
			this.userName = json.optString("name");
			this.userLogo = json.optString("logo");
			this.gender = json.optString("gender");
			this.accessToken = json.optString("oauth_token");
			this.tokenSecret = json.optString("oauth_token_secret");
			JSONObject config = json.optJSONObject("mconfig");
			if (config != null) {
				boolean push_active = (config.optInt("") == 1);
				boolean push_info = (config.optInt("info") == 1);
				boolean push_private = (config.optInt("private") == 1);
				Prefs.putBoolean("", push_active);
				Prefs.putBoolean("push_info", push_info);
				Prefs.putBoolean("push_private", push_private);
			}
		}
		return true;
	}

	/**
	 * Missing keys fall back to empty strings, false for first start, true for both save flags and
	 * 0 for the total push time. The result is isLoggedIn() evaluated on the loaded fields.
	 */
	public boolean load() {
		this.email = Prefs.getStringOrDefault("loginEmail", "");
		this.uid = Prefs.getStringOrDefault("loginUid", "");
		this.userName = Prefs.getStringOrDefault("loginUname", "");
		this.userLogo = Prefs.getStringOrDefault("loginUlogo", "");
		this.accessToken = Prefs.getStringOrDefault("access_token", "");
		this.tokenSecret = Prefs.getStringOrDefault("token_secret", "");
		this.firstStart = Prefs.getBooleanOrDefault("first_start", false);
		this.saveOrigin = Prefs.getBooleanOrDefault("saveOrigin", true);
		this.saveFilter = Prefs.getBooleanOrDefault("saveFilter", true);
		this.pushNowTime = Prefs.getStringOrDefault("push_nowtime", "");
		this.pushAllTime = Prefs.getInt("push_alltime",0);
		return isLoggedIn();
	}

	/**
	 * Removes only the five login keys, leaving email, settings and push values in Prefs and in
	 * the fields. Nulling the identity fields makes isLoggedIn() return false.
	 */
	public void clear() {
		Prefs.remove("loginUid");
		Prefs.remove("loginUname");
		Prefs.remove("loginUlogo");
		Prefs.remove("access_token");
		Prefs.remove("token_secret");

		this.uid = null;
		this.userName = null;
		this.userLogo = null;
		this.accessToken = null;
		this.tokenSecret = null;
	}
}
