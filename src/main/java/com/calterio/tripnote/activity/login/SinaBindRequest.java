/*
 * Links a Weibo identity to an existing site account by sending the site username and password
 * together with the Weibo token data. SinaMfwLoginActivity sets every field before it asks for a
 * request. createModel builds an HttpTask tagged WeiboBind, and parseBody turns the reply's data
 * into a UserAccount that the screen copies into AppConfig.account on success. clear sets every
 * field, the reply included, back to null.
 */
package com.calterio.tripnote.activity.login;

import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.UserAccount;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONObject;

public class SinaBindRequest extends BaseTask {
    final SinaMfwLoginActivity activity;
    public SinaBindRequest(SinaMfwLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 账号
     */
    String username;

    /**
     * 密码
     */
    String password;

   String accessToken;

    String sinaUid;

    String screenName;

    String avatarUrl;

    String gender;

    String expiresIn;

    UserAccount userInfo;

    @Override
    protected void clear() {
        username = null;
        password = null;
        accessToken = null;
        sinaUid = null;
        screenName = null;
        avatarUrl = null;
        gender = null;
        expiresIn = null;
        userInfo = null;
    }

    @Override
    protected boolean parseBody(DataRequestTask dataRequestTask, JSONObject json) {
        // Uses the reply. When "data" is absent, userInfo stays null.
        JSONObject jsonObjectData = json.optJSONObject("data");
        if (jsonObjectData != null) {
            userInfo = new UserAccount();
            userInfo.parse(jsonObjectData);
        }
        // Always true, so success is judged by the reply status that the screen checks.
        return true;
    }

    @Override
    public String getApiName() {
        // This tag is the string SinaMfwLoginActivity.onMessage compares against getRequestBody to
        // accept a reply.
        return "WeiboBind";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // Only the site username and password are checked; the Weibo token, uid, name and expiry
        // are put into the map as they are, even when null.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // The stored app account is cleared once the credentials pass.
            AppConfig.account.clear();
            task = new HttpTask();
            task.setCategory(0);
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/common/account.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            requestParams.put("accesstoken", accessToken);
            requestParams.put("sinauid", sinaUid);
            requestParams.put("name", screenName);
            requestParams.put("expiresin", expiresIn);
            requestParams.put("x_auth_username", username);
            requestParams.put("x_auth_password", password);
            requestParams.put("x_auth_mode", "client_auth");
            requestParams.put("appid", "YOUR_WEIBO_APP_ID");
            task.setParams(requestParams);
        }
        return task;
    }
}
