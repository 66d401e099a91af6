/*
 * Static helpers for Weibo: creating the auth client and the share API with one app key, opening
 * the compose screen, and keeping the account fields in Prefs under four "wb_" keys.
 */
package com.calterio.tripnote.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.calterio.wengbase.util.Prefs;
import com.weibo.sdk.android.Weibo;

public class WeiboHelper {
	public static Weibo createAuthInfo() {
		// The third argument is a comma-separated list of permission scopes requested at login.
		return Weibo.getInstance("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
	}

	public static IWeiboShareAPI createShareAPI(Context context) {
        return WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
	}

	public static void share(Activity context, IWeiboShareAPI shareAPI, String noteId, String imageUrl, final String content) {
		// Only opens ShareSinaActivity with the note id and image url; that screen loads and posts
		// the text itself.
		ShareSinaActivity.start(context, noteId, imageUrl);
	}
	
	/**
     * 保存微博账户信息
     * 
     * @param uid
     * @param userName
     * @param token
     * @param expires
     */
	public static void saveAccount(String uid, String userName, String token, String expires) {
		Prefs.putString("wb_uid", uid);
		Prefs.putString("wb_userName", userName);
		Prefs.putString("wb_access_token", token);
		Prefs.putString("wb_expires_in", expires);
	}
	
	/**
	 * Reads back the keys written by saveAccount, so each getter returns what the last saveAccount
	 * call stored for its field.
	 */
	public static String getUid() {
		return Prefs.getString("wb_uid");
	}

	public static String getUserName() {
		return Prefs.getString("wb_userName");
	}

	public static String getAccessToken() {
		return Prefs.getString("wb_access_token");
	}

	public static String getExpiresIn() {
		return Prefs.getString("wb_expires_in");
	}
	
}
