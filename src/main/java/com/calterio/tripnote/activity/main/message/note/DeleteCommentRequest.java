/*
 * Write request that deletes one comment by id. CommentsActivity fills commentId, queues the
 * request, and recognises its result in onMessage by the "DeleteComment" API name.
 */
package com.calterio.tripnote.activity.main.message.note;

import java.util.HashMap;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

public class DeleteCommentRequest extends BaseTask
{
	final CommentsActivity activity;

	public DeleteCommentRequest(CommentsActivity activity)
	{
		this.activity = activity;
	}

	public String commentId;

	@Override
	protected void clear()
	{
		commentId = null;
	}

	@Override
	protected boolean parseBody(DataRequestTask model, JSONObject json)
	{
		if (json.optJSONObject("data") != null)
		{
			
		}
		return true;
	}

	@Override
	public String getApiName()
	{
		return "DeleteComment";
	}

	@Override
	public DataRequestTask createModel()
	{
		HttpTask model = new HttpTask();
		model.setCategory(0);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		// The comment id is the only parameter added here, beyond those buildParams supplies for
		// the API name. clear resets it to null.
		params.put("id", commentId);
		model.setParams(params);
		return model;
	}

}
