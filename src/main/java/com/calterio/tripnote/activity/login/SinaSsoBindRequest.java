/*
 * Binds a Weibo uid and token to the signed-in account through the travel-note API endpoint.
 * SinaSsoAuthListener fills the three public fields. createModel builds an HttpTask tagged
 * WeiboBind, and parseBody only logs the reply. SinaSSOLoginActivity then decides the outcome from
 * getStatus alone.
 */
package com.calterio.tripnote.activity.login;

import android.text.TextUtils;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.util.AppLog;

import java.util.HashMap;

import org.json.JSONObject;

public class SinaSsoBindRequest extends BaseTask {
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

    @Override
    protected void clear() {
        sinaUid = null;
        accessToken = null;
        expiresIn = null;
    }

    @Override
    protected boolean parseBody(DataRequestTask dataRequestTask, JSONObject json) {
        // Logs the whole JSON reply at error level and keeps no data from it.
        AppLog.error(getClass().toString(),json.toString());
        return true;
    }

    @Override
    public String getApiName() {
        return "WeiboBind";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask task = null;
        // All three values must be non-empty, otherwise null is returned. Unlike the login tasks,
        // this does not clear the stored app account.
        if (!TextUtils.isEmpty(sinaUid) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)) {
            task = new HttpTask();
            task.setCategory(0);
            task.setRequestBody(getApiName());
            task.setMethod(1);
            task.setUrl("https://m.travelsite.example/api/travelnote/api.php");
            HashMap<String, Object> requestParams = buildParams(getApiName());
            requestParams.put("sinauid", sinaUid);
            // The token is sent under the key token and the expiry under expires_in.
            requestParams.put("token", accessToken);
            requestParams.put("expires_in", expiresIn);
            requestParams.put("appid", "YOUR_WEIBO_APP_ID");
            task.setParams(requestParams);
        }
        return task;
    }
}
