/*
 * Builds the account registration request and reads its reply. RegisterActivity fills username,
 * password and nickname. createModel turns them into an HttpTask tagged with the API name
 * Register. parseBody turns the reply's data object into a UserAccount exposed as userInfo. clear
 * sets every field back to null.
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

public class RegisterRequest extends BaseTask {
    final RegisterActivity activity;
    public RegisterRequest(RegisterActivity activity) {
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

    /**
     * 昵称
     */
    String nickname;

    UserAccount userInfo;

    @Override
    protected void clear() {
        username = null;
        password = null;
        nickname = null;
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
        // Always true, so the outcome rests on the reply status and not on whether data was
        // present.
        return true;
    }

    @Override
    public String getApiName() {
        return "Register";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // All three inputs must be non-empty; if any is empty, for example a blank nickname,
        // createModel returns null and nothing is built.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(nickname)) {
            // Clears the stored app account once the inputs pass, ahead of the reply.
            AppConfig.account.clear();
            task = new HttpTask();
            task.setCategory(0);
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/common/account.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            requestParams.put("x_auth_username", username);
            requestParams.put("x_auth_password", password);
            requestParams.put("x_auth_mode", "client_auth");
            // The nickname goes out under the key name, next to the shared x_auth credentials.
            requestParams.put("name", nickname);
            task.setParams(requestParams);
        }
        return task;
    }
}
