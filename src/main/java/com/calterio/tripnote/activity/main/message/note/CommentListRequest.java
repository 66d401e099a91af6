/*
 * Pages through a note's comments ten at a time, using a cursor the server returns. createModel
 * builds the first-page request with lastid 0 and category 0. createRequest builds follow-up pages
 * with the stored cursor and category 1. parseBody turns each response into CommentItem entries,
 * and a category 0 response clears the list first, so a reload replaces the list rather than
 * appending to it.
 */
package com.calterio.tripnote.activity.main.message.note;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.ListModel;

public class CommentListRequest extends ListModel
{

	private int lastId;

	private String noteId;

	public CommentListRequest()
	{

	}

	public CommentListRequest(String noteId)
	{
		this.noteId = noteId;
	}

	@Override
	protected boolean parseBody(DataRequestTask model, JSONObject json) throws JSONException
	{
		JSONObject data = json.optJSONObject("data");
		JSONArray arr = data.optJSONArray("list");
		// The server's lastid is the cursor for the next page. hasMore treats 0 as the end of the
		// list.
		lastId = data.optInt("lastid");

		int count = arr.length();
		if (count >= 0 && model.getCategory() == 0)
		{
			clearState();
		}
		for (int i = 0; i < count; i++)
		{
			JSONObject obj = arr.optJSONObject(i);
			CommentItem item = new CommentItem();
			item.parse(obj);
			add(item);
		}
		return true;
	}

	@Override
	public boolean hasMore()
	{
		return lastId != 0;
	}

	@Override
	public DataRequestTask createRequest()
	{
		HttpTask model = new HttpTask();
		model.setCategory(1);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("lastid", String.valueOf(lastId));
		params.put("id", noteId);
		params.put("num", String.valueOf(10));
		model.setParams(params);
		return model;
	}

	@Override
	public String getApiName()
	{
		return "GetComment";
	}

	@Override
	protected String getCacheFileName()
	{
		// The cache file name includes the note id, so each note's comments are cached separately.
		return "comments_list" + noteId;
	}

	@Override
	protected DataRequestTask createModel()
	{
		HttpTask model = new HttpTask();
		model.setCategory(0);
		model.setRequestBody(getApiName());
		model.setMethod(1);
		model.setUrl("http://m.tripsite.example/api/travelnote/api.php");

		HashMap<String, String> params = buildParams(getApiName());
		params.put("lastid", "0");
		params.put("id", noteId);
		params.put("num", String.valueOf(10));
		model.setParams(params);
		return model;
	}

	/**
	 * Exposes the inherited total so CommentsActivity can show the comment count in its title.
	 */
	public int getTotal()
	{
		return total;
	}

}
