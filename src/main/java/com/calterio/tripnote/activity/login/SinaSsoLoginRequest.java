/*
 * Signs into the app with a Weibo uid and token obtained by SSO. SinaSsoAuthListener fills the
 * public fields. createModel builds an HttpTask tagged WeiboLogin, and parseBody reads a
 * UserAccount plus the bind flag and Weibo avatar from the reply's data. SinaSSOLoginActivity uses
 * userInfo.uid to choose between signing in and opening the bind screen with sinaLogo.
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

public class SinaSsoLoginRequest extends BaseTask {
    /**
     * 账号ID
     **/
    public String sinaUid;
    /**
     * 访问令牌
     **/
    public String accessToken;
    /**
     * 令牌过期日期
     **/
    public String expiresIn;

    public boolean isBound;

    public String sinaLogo;

    UserAccount userInfo;

    @Override
    protected void clear() {
        sinaUid = null;
        accessToken = null;
        expiresIn = null;
        userInfo = null;
    }

    @Override
    protected boolean parseBody(DataRequestTask dataRequestTask, JSONObject json) {
        // Reads the reply.
        JSONObject jsonObjectData = json.optJSONObject("data");
        if (jsonObjectData != null) {
            userInfo = new UserAccount();
            userInfo.parse(jsonObjectData);
            // Any non-zero is_bind counts as bound; a missing key reads as 0, which gives false.
            isBound = jsonObjectData.optInt("is_bind") != 0;
            // optString yields an empty string when sina_logo is missing, so the bind screen gets
            // "" rather than null.
            sinaLogo = jsonObjectData.optString("sina_logo");
        }
        return true;
    }

    @Override
    public String getApiName() {
        return "WeiboLogin";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // Requires all three SSO values to be non-empty; otherwise null is returned and the stored
        // account is left alone.
        if (!TextUtils.isEmpty(sinaUid) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)) {
            AppConfig.account.clear();
            task = new HttpTask();
            task.setCategory(0);
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/common/account.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            requestParams.put("sinauid", sinaUid);
            requestParams.put("accesstoken", accessToken);
            requestParams.put("expires_in", expiresIn);
            // Empty site credentials go with client_auth mode, so the Weibo fields alone identify
            // the user.
            requestParams.put("x_auth_username", "");
            requestParams.put("x_auth_password", "");
            requestParams.put("x_auth_mode", "client_auth");
            task.setParams(requestParams);
        }
        return task;
    }
}
