/*
 * Builds the account login request and reads its reply. LoginActivity fills username and password.
 * createModel turns them into an HttpTask tagged with the API name Login. parseBody turns the
 * reply's data object into a UserAccount, which the screen reads from userInfo. clear sets all
 * three fields back to null.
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

public class LoginRequest extends BaseTask {
    final LoginActivity activity;
    public LoginRequest(LoginActivity activity) {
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

    UserAccount userInfo;

    @Override
    protected void clear() {
        username = null;
        password = null;
        userInfo = null;
    }

    @Override
    protected boolean parseBody(DataRequestTask dataRequestTask, JSONObject json) {
        // Parses the reply. When "data" is absent, userInfo stays null.
        JSONObject jsonObjectData = json.optJSONObject("data");
        if (jsonObjectData != null) {
            userInfo = new UserAccount();
            userInfo.parse(jsonObjectData);
        }
        // Always true, even when data is missing, so success is judged by the reply status and not
        // by this method.
        return true;
    }

    @Override
    public String getApiName() {
        return "Login";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // Both credentials must be non-empty, otherwise null is returned and no task exists; for
        // example, an empty password builds nothing.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // The stored app account is wiped as soon as a task is built, before any reply
            // arrives.
            AppConfig.account.clear();
            task = new HttpTask();
            task.setCategory(0);
            // The API name is also stored as the request body, the value onMessage handlers
            // compare to pick out their replies.
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/common/account.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            requestParams.put("x_auth_username", username);
            requestParams.put("x_auth_password", password);
            requestParams.put("x_auth_mode", "client_auth");
            task.setParams(requestParams);
        }
        return task;
    }
}
