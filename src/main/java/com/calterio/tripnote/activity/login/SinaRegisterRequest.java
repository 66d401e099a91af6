/*
 * Registers a new site account for a Weibo user. SinaLoginMfwRegisterActivity fills the
 * credentials, the avatar file data and the Weibo token fields. createModel builds an HttpTask
 * tagged WeiboRegist, and parseBody turns the reply's data into a UserAccount that the screen
 * merges into AppConfig.account when the status is 1. clear sets every field back to null.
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

public class SinaRegisterRequest extends BaseTask {
    final SinaLoginMfwRegisterActivity activity;
    public SinaRegisterRequest(SinaLoginMfwRegisterActivity activity) {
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

    String avatarPath;

    String imageType;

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
        avatarPath = null;
        imageType = null;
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
        // Uses the reply. When "data" is absent, userInfo stays null and
        // the screen takes the failure branch.
        JSONObject jsonObjectData = json.optJSONObject("data");
        if (jsonObjectData != null) {
            userInfo = new UserAccount();
            userInfo.parse(jsonObjectData);
        }
        // Always true, so the screen judges success by getStatus rather than by this return value.
        return true;
    }

    @Override
    public String getApiName() {
        // WeiboRegist is the tag that SinaLoginMfwRegisterActivity.onMessage filters on.
        return "WeiboRegist";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // Only the username and password decide whether a task is built; when either is empty,
        // null is returned.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Clears the stored app account once the task is about to be built.
            AppConfig.account.clear();
            task = new HttpTask();
            task.setCategory(0);
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/common/account.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            // The Weibo fields are sent as they were set, so a null token or expiry goes into the
            // map as null.
            requestParams.put("accesstoken", accessToken);
            requestParams.put("sinauid", sinaUid);
            requestParams.put("name", screenName);
            requestParams.put("expiresin", expiresIn);
            requestParams.put("x_auth_username", username);
            requestParams.put("x_auth_password", password);
            requestParams.put("x_auth_mode", "client_auth");
            task.setParams(requestParams);
        }
        return task;
    }
}
