/*
 * Asks a web API for place suggestions matching a keyword and turns the reply's data.list array
 * into MddItem entries in the inherited list model. createModel builds the HTTP task named by
 * getApiName, adding the keyword to the shared parameters, and parseBody then fills the list from
 * the reply. The model always reports that there are no further pages.
 */
package com.calterio.tripnote.activity.mdd.suggest;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestListRequest extends ListModel {
    
    private String keyword;
    
    public SuggestListRequest(String keyword){
        this.keyword = keyword;
    }
    
    @Override
    protected boolean parseBody(DataRequestTask request, JSONObject body) {
        
        JSONObject data = body.optJSONObject("data");
        JSONArray jsonArray = data.optJSONArray("list");
        int length = jsonArray.length();
        // A length is never negative, so every reply to a category 0 request, which is the
        // category createModel sets, clears the earlier entries before the new ones are added,
        // even when the list comes back empty.
        if (length >= 0 && request.getCategory() == 0) {
            clearState();
        }
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MddItem item = new MddItem();
            item.parse(jsonObject);
            add(item);
        }
        return true;
    }

    @Override
    public boolean hasMore() {
        // Suggestions arrive in a single page, so the model never asks for more.
        return false;
    }

    @Override
    public DataRequestTask createRequest() {
        return null;
    }

    @Override
    public String getApiName() {
        return "GetSuggestList";
    }

    @Override
    protected DataRequestTask createModel() {
      //生成request
        HttpTask request = new HttpTask();
        // Category 0 makes parseBody replace the old results rather than append to them.
        request.setCategory(0);
        request.setRequestBody(getApiName());
        request.setMethod(1);
        request.setUrl("http://api.tripnote.example/api/travelnote/api.php");

        // The base model supplies the shared parameters for this API name, and the keyword given
        // to the constructor is added on top of them.
        HashMap<String, String> params = buildParams(getApiName());
        params.put("keyword",keyword);
        request.setParams(params);  
        return request;
    }

}
