/*
 * Builds and parses one push-setting request for the ChangeMConfig API. The constructor's type (0,
 * 1 or 2) picks the config key that is sent, and parseBody reads the server's answer into enabled,
 * which PushConfigCallback stores. Only the key is sent, so the stored state is whatever the
 * server returns, not the checkbox's state.
 */
package com.calterio.tripnote.activity.setting;

import java.util.HashMap;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

public class PushConfigRequest extends ListModel
{
    public boolean enabled;
    private int type;
    
    public PushConfigRequest(int type){
        this.type = type;
    }

    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject jsonResult) {
        JSONObject data = jsonResult.optJSONObject("data");
        // A val of 1 means enabled. Any other value, or a missing val, reads as false, because
        // optInt returns 0 when the key is absent.
        enabled = data.optInt("val") == 1;
        return true;
    }

    @Override
    public boolean hasMore() {
        // The reply is a single object and is never paged.
        return false;
    }

    @Override
    public DataRequestTask createRequest()
    {
        return null;
    }
    
    @Override
    public String getApiName()
    {
        return "ChangeMConfig";
    }

    @Override
    protected DataRequestTask createModel()
    {
        HttpTask request = new HttpTask();
        request.setMethod(0);
        request.setRequestBody(getApiName());
        request.setCategory(1);
        request.setUrl("https://m.travel-site.example/api/travelnote/api.php");
        HashMap params = buildParams(getApiName());
        // the push switch type selects the server's config key
        switch (type)
        {
            case 0:
                params.put("key", "sys");
                break;
            case 1:
                params.put("key", "info");
                break;
            case 2:
                params.put("key", "private");
                break;
            default:
                break;
        }
        request.setParams(params);
        return request;
    }
}
