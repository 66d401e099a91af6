/*
 * Pages one user's focus list from the server and turns each JSON entry into a FriendItem.
 * createModel builds the first-page request (category 0, start 0) and resets the running count.
 * createRequest builds follow-up pages (category 1) that start at that count. parseBody adds every
 * returned entry and, for a first-page response, clears the old items first. hasMore compares the
 * item count with the inherited total, so with total 30 and 30 items held it reports no more.
 */
package com.calterio.tripnote.activity.friendlist;

import java.util.HashMap;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusListLoader extends ListModel {

    private String userId;
    /**
     * Number of entries received since the last createModel, sent as "start" for the next page.
     * Example: pages of 20 and 15 entries make the third request ask from 35.
     */
    private int loadedCount;

    public FocusListLoader(String uid) {
        super();
        userId = uid;
    }

    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject jso) {
    	JSONObject dataObject = jso.optJSONObject("data");
        JSONArray itemsArray = dataObject.optJSONArray("list");
        int length = itemsArray.length();

        loadedCount += length;
        // A first-page response replaces the list instead of appending to it.
        if (length >= 0 && task.getCategory() == 0) {
            clearState();
        }
        for (int i = 0; i < length; i++) {
            JSONObject object = itemsArray.optJSONObject(i);
            FriendItem item = new FriendItem();
            item.parse(object);
            add(item);
        }

        return true;
    }

    @Override
    public boolean hasMore() {
        return total > getItems().size();
    }

    @Override
    public DataRequestTask createRequest() {
        HttpTask task = new HttpTask();
        task.setCategory(1);
        task.setRequestBody(getApiName());
        task.setMethod(1);
        task.setUrl("http://m.travelnote.example/api/travelnote/api.php");
        HashMap<String, String> params = buildParams(getApiName());
        params.put("start", String.valueOf(loadedCount));
        params.put("uid", userId);
        task.setParams(params);
        return task;
    }

    @Override
    public String getApiName() {
        return "GetIdoList";
    }

    @Override
    protected String getCacheFileName() {
        // Keyed by user id, so each user's list is cached apart from the others.
        return "focus_list" + userId;
    }

    @Override
    protected DataRequestTask createModel() {
        loadedCount = 0;
        HttpTask task = new HttpTask();
        task.setCategory(0);
        task.setRequestBody(getApiName());
        task.setMethod(1);
        task.setUrl("http://m.travelnote.example/api/travelnote/api.php");
        HashMap<String, String> params = buildParams(getApiName());
        params.put("start", "0");
        params.put("uid", userId);
        task.setParams(params);
        return task;
    }

}
