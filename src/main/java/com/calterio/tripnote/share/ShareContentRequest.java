/*
 * Builds and parses the request for a note's default share text. createModel turns noteId into
 * request parameters; parseBody stores data.content in content, which callers read from the
 * finished task.
 */
package com.calterio.tripnote.share;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareContentRequest extends BaseTask {
    
    String noteId;
    public String content;

    @Override
    protected void clear() {
    	noteId = null;
        content = null;
    }
    public void setNoteId(String id) {
        noteId = id;
    }

    @Override
    protected boolean parseBody(DataRequestTask rt, JSONObject json) {
        // Reads the reply. content stays null when
        // "data" is missing.
        JSONObject dataJson = json.optJSONObject("data");
        if (null != dataJson) {
            // optString gives an empty string, not null, when "data" exists without a "content"
            // key.
            content = dataJson.optString("content");
        }

        return true;
    }

    @Override
    public String getApiName() {
        // Also set as the request body, which ShareSinaActivity.onMessage matches to choose its
        // handler.
        return "DefaultForWeibo";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask request = new HttpTask();
        request.setCategory(0);
        request.setRequestBody(getApiName());
        request.setMethod(0);
        request.setUrl("https://m.tripsite.example/api/travelnote/api.php");
        HashMap<String, String> params = buildParams(getApiName());
        // A null noteId is sent as "0" instead.
        params.put("data", noteId != null ? noteId : "0");
        params.put("flag", "0");
        params.put("appid", "YOUR_WEIBO_APP_KEY");
        request.setParams(params);
        return request;
    }
}
