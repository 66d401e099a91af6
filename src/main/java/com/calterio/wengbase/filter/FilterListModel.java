/*
 * List model for filter entries fetched from the weng_filter API. createModel builds the HttpTask
 * for that API with category 0. parseBody turns the returned data array into FilterItem objects
 * added to the model's item list. hasMore is false, so the list is treated as a single page.
 */
package com.calterio.wengbase.filter;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterListModel extends ListModel {
    public FilterItem getItem(int index) {
        return (FilterItem) getItems().get(index);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    protected boolean parseBody(DataRequestTask source, JSONObject object) {
        // Expects the entries in an array found at data.data in the response.
        JSONObject content = object.optJSONObject("data");

        JSONArray filterArray = content.optJSONArray("data");
        int len = filterArray.length();

        // Requests with category 0 replace the existing items instead of appending to them.
        if (len >= 0 && source.getCategory() == 0)
            getItems().clear();

        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = filterArray.optJSONObject(i);

            FilterItem filter = new FilterItem();
            // Parsing each entry also starts its image loads.
            filter.parse(jsonObject);

            getItems().add(filter);
        }
        return true;
    }

    @Override
    public DataRequestTask createRequest() {
        return null;
    }

    @Override
    public DataRequestTask createModel() {
        HttpTask req = new HttpTask();
        req.setCategory(0);
        req.setRequestBody(getApiName());
        req.setMethod(0);
        req.setUrl("http://m.travelsite.example/api/travelnote/api.php");
        req.setParams(buildParams(getApiName()));
        return req;
    }

    @Override
    public String getApiName() {
        return "weng_filter";
    }

}
