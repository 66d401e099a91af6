/*
 * Fetches update details with a "GetVersion" call and keeps them in public fields for the caller
 * to read after the request finishes. createModel sends only the base parameters, and parseBody
 * copies the reply's "data" object into the fields.
 */
package com.calterio.tripnote.common;

import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;

import org.json.JSONObject;

public class VersionRequest extends ListModel {

    public boolean forceUpdate;
    public String version;
    public int code;
    public String message;
    public String title;
    public String url;

    @Override
    public DataRequestTask createRequest() {
        return null;
    }

    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject result) {
        JSONObject dataObj = result.optJSONObject("data");
        // With no "data" object, the fields keep their earlier values and parsing still succeeds.
        if (dataObj != null) {
            // Only the exact value 1 forces an update; 0, 2 or a missing key leave it false.
            forceUpdate = dataObj.optInt("force") == 1;
            version = dataObj.optString("version");
            code = dataObj.optInt("code");
            message = dataObj.optString("message");
            title = dataObj.optString("title");
            url = dataObj.optString("url");
        }
        return true;
    }

    @Override
    public void clear() {
        // Only message and url are reset; forceUpdate, version, code and title keep their last
        // values.
        message = url = null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public String getApiName() {
        return "GetVersion";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public DataRequestTask createModel() {
        HttpTask model = new HttpTask();
        model.setCategory(0);
        model.setRequestBody(getApiName());
        model.setMethod(1);
        model.setUrl("http://m.travel-site.example/api/travelnote/api.php");
        model.setParams(buildParams(getApiName()));
        return model;
    }
}
