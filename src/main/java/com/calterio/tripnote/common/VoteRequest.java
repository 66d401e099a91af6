/*
 * Sends a "Vote" call for one id and stores the numbers from the reply's "data" object in public
 * fields. The id passed to the constructor goes out as the "id" parameter and stays readable
 * through getVoteId after the call.
 */
package com.calterio.tripnote.common;

import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;

import java.util.HashMap;

import org.json.JSONObject;

public class VoteRequest extends ListModel {
    public int vote;
    public int upgrade;
    public int level;
    public double ratio;


    private long voteId;

    public VoteRequest(long voteId) {
        this.voteId = voteId;
    }

    @Override
    protected boolean parseBody(DataRequestTask task, JSONObject result) {
        // Missing keys inside data read as 0 for the ints and as NaN for ratio, because optDouble
        // falls back to NaN.
        JSONObject data = result.optJSONObject("data");

        vote = data.optInt("vote");
        upgrade = data.optInt("upgrade");
        level = data.optInt("level");
        ratio = data.optDouble("radio");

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
        return "Vote";
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected DataRequestTask createModel() {
        HttpTask model = new HttpTask();
        model.setCategory(0);
        model.setRequestBody(getApiName());
        model.setMethod(1);
        model.setUrl("http://m.travel-site.example/api/travelnote/api.php");

        HashMap params = buildParams(getApiName());
        // Added after the base parameters; a voteId of 7 is sent as "id" = "7".
        params.put("id", String.valueOf(voteId));

        model.setParams(params);
        return model;
    }

    public long getVoteId() {
        return voteId;
    }
}
