/*
 * Turns one comment JSON object into display fields: author, avatar, time, one flattened content
 * string, and an optional quoted text or image. CommentListRequest creates one per list entry, and
 * CommentListItemView reads the public fields directly.
 */
package com.calterio.tripnote.activity.main.message.note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calterio.tripnote.common.UserInfo;
import com.calterio.tripnote.storage.model.NoteModelBase;

public class CommentItem extends NoteModelBase
{
	public int commentId;
	public int userId;
	public String userName;
	public String avatarUrl;
	public long time;
	public String timeText;
	public String content;
	public UserInfo replyTo;

	public String quoteText;
	public String quoteImageUrl;
	public String quoteImageWidth;
	public String quoteImageHeight;

	@Override
	public boolean parse(JSONObject json) throws JSONException
	{
		commentId = json.optInt("id");
		userId = json.optInt("uid");

		// Unlike the other keys, time is required: getLong throws JSONException if it is missing
		// or not numeric, and that aborts the whole parse.
		time = json.getLong("time");
		avatarUrl = json.optString("ulogo");

		// content is rebuilt from empty on every parse. A reply prefix with the target's name
		// comes first, then each data piece is appended in order.
		content = "";
		JSONObject replyObj = json.optJSONObject("touser");
		if (replyObj != null)
		{
			replyTo = new UserInfo();
			replyTo.id = replyObj.optLong("uid");
			replyTo.name = replyObj.optString("uname");
			content += "回复" + " " + replyTo.name + "  ";
		}
		timeText = json.optString("ctime");
		userName = json.optString("uname");

		JSONArray dataArray = json.optJSONArray("data");
		if (dataArray != null)
		{
			for (int i = 0, n = dataArray.length(); i < n; i++)
			{
				Object obj = dataArray.get(i);
				if (obj instanceof String)
				{
					content += obj.toString();
				}
				else if (obj instanceof JSONArray)
				{
					// Each non-string piece is a pair [type, payload]. "at" appends "@name" to
					// content, while "quote" fills only the quote fields and adds nothing to
					// content. For example, data ["hi ", ["at", {"name": "Bo"}]] gives content "hi
					// @Bo".
					JSONArray arr = new JSONArray(obj.toString());
					String type = arr.getString(0);
					if (type.equals("at"))
					{
						JSONObject atUser = arr.getJSONObject(1);
						content += "@" + atUser.optString("name");
					}
					else if (type.equals("quote"))
					{
						JSONObject quoteData = arr.getJSONObject(1);
						String quotetype = quoteData.getString("type");
						if (quotetype.equals("text"))
						{
							quoteText = quoteData.getString("data");
						}
						else if (quotetype.equals("image"))
						{
							// An image quote still sets quoteText to a fixed label, so the view's
							// quoteText != null test shows the quote block for images too. Width
							// and height are kept as the server's strings.
							quoteText = "引用图片";
							quoteImageUrl = quoteData.getString("data");

							JSONObject exInfo = quoteData.getJSONObject("exinfo");
							quoteImageWidth = exInfo.getString("w");
							quoteImageHeight = exInfo.getString("h");
						}
					}
				}
			}
		}
		return true;
	}

}
