/*
 * Write request that posts a comment on a note, or a reply when replyToId is set. CommentsActivity
 * fills the public fields and reloads the list when the "Comment" result arrives.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

public class SendCommentRequest extends BaseTask
{
	final CommentsActivity activity;

	public SendCommentRequest(CommentsActivity activity)
	{
		this.activity = activity;
	}

	public String replyToId;
	public String content;
	public String noteId;

	@Override
	protected void clear()
	{
		replyToId = null;
		content = null;
		noteId = null;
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
		return "Comment";
	}

	@Override
	public DataRequestTask createModel()
	{
		// Empty content produces no request model at all.
		if (TextUtils.isEmpty(content))
			return null;

		HttpTask model = new HttpTask();
		model.setCategory(0);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("id", noteId);
		// toid is sent only for replies, so an empty or null replyToId posts a top-level comment.
		if (!TextUtils.isEmpty(replyToId))
			params.put("toid", replyToId);
		params.put("content", content);
		model.setParams(params);
		return model;
	}

}
