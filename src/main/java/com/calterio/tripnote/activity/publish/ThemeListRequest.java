/*
 * Describes the GetThemeList call and turns its JSON reply into TripModel items. createModel
 * builds an HttpTask that uses the API name as the request body, with parameters from buildParams.
 * parseBody reads data.list and parses each entry into a TripModel, which it adds to getItems.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeListRequest extends ListModel {
    @Override
    protected boolean parseBody(DataRequestTask req, JSONObject body) {
        JSONObject data = body.optJSONObject("data");
        // A reply without a data object adds no items.
        if (data != null) {
            JSONArray list = data.optJSONArray("list");
            // Entries are added in reply order, so the themes keep the server's order after the
            // local entry.
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                TripModel model = new TripModel();
                model.parse(item);
                getItems().add(model);
            }
        }
        return false;
    }

    @Override
    public boolean hasMore() {

        // Reports that there are no further pages to request.
        return false;
    }

    @Override
    public DataRequestTask createRequest() {

        return null;
    }

    @Override
    public String getApiName() {

        return "GetThemeList";
    }

    @Override
    protected DataRequestTask createModel() {
        HttpTask task = new HttpTask();
        task.setCategory(0);
        task.setRequestBody(getApiName());
        task.setMethod(0);
        task.setUrl("https://api.travel-site.example/api/travelnote/api.php");
        task.setParams(buildParams(getApiName()));
        return task;
    }

}
