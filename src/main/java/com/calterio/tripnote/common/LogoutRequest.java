/*
 * Builds a bare "Logout" call: createModel fills an HttpTask with the fixed endpoint, the API name
 * as body, and only the parameters buildParams returns, with no extra fields.
 */
package com.calterio.tripnote.common;

import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;

import org.json.JSONObject;

public class LogoutRequest extends ListModel {

    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject result) {
        // Any reply counts as success and its body is never read, unlike the follow requests,
        // which report false.
        return true;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public DataRequestTask createRequest() {
        return null;
    }

    @Override
    public String getApiName() {
        return "Logout";
    }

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
