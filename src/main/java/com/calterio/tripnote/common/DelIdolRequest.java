/*
 * Builds the upload task the profile header sends when the shown user is already followed
 * (isFriend is true). createModel fills an HttpTask with the fixed endpoint, the "DelIdol" API
 * name as body, and the base parameter map plus "uid". The reply is never read.
 */
package com.calterio.tripnote.common;

import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;

import java.util.HashMap;

import org.json.JSONObject;

public class DelIdolRequest extends ListModel {

    private long userId;
    
    public DelIdolRequest(long uid) {
        userId = uid;
    }
    
    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject result) {
        // The reply body is ignored, and this always reports false to the base class.
        return false;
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
        return "DelIdol";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected DataRequestTask createModel() {
        HttpTask model = new HttpTask();
        model.setCategory(0);
        // The API name is both the request body and the key handed to buildParams, so getApiName
        // feeds both.
        model.setRequestBody(getApiName());
        model.setMethod(1);
        model.setUrl("http://m.travel-site.example/api/travelnote/api.php");
        
        HashMap params = buildParams(getApiName());
        // Put in after buildParams, so it sits beside the base parameters; a uid of 42 goes out as
        // the string "42".
        params.put("uid", String.valueOf(userId));
        
        model.setParams(params);
        return model;
    }

}
