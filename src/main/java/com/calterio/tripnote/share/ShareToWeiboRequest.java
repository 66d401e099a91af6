/*
 * Builds the request that posts edited text for a note to Weibo. ShareSinaActivity fills it with
 * setNoteAndContent and then calls newRequest, so both values must be set before that call.
 */
package com.calterio.tripnote.share;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareToWeiboRequest extends BaseTask {
    
    private String noteId;  // 游记的那个id
    private String content; // 要分享到微博的内容

    @Override
    protected void clear() {
    	noteId = null;
        content = null;
    }
    public void setNoteAndContent(String n, String c) {
        noteId = n;
        content = c;
    }

    @Override
    protected boolean parseBody(DataRequestTask rt, JSONObject json) {
        // Nothing is read from the body; callers rely on getStatus() and getInfo().
        return true;
    }

    @Override
    public String getApiName() {
        // Also set as the request body, which ShareSinaActivity.onMessage matches to handle the
        // post result.
        return "ShareToWeibo";
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask request = new HttpTask();
        request.setCategory(0);
        request.setRequestBody(getApiName());
        // Method 1 here, where ShareContentRequest passes 0.
        request.setMethod(1);
        request.setUrl("https://m.tripsite.example/api/travelnote/api.php");
        HashMap<String, String> params = buildParams(getApiName());
        // Both values go in as given, with no fallback like the "0" in ShareContentRequest, so
        // null fields become null map values.
        params.put("data", noteId);
        params.put("content", content);
        params.put("flag", "0");
        params.put("appid", "YOUR_WEIBO_APP_KEY");
        request.setParams(params);
        return request;
    }
}
