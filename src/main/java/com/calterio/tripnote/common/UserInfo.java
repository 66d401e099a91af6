/*
 * Holds one user's profile as parse reads it from a JSON object. The opt getters turn missing keys
 * into 0, empty strings or false instead of throwing, and parse always returns true.
 */
package com.calterio.tripnote.common;

import com.calterio.wengbase.task.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends ListItem {

    public long id;
    public String name;
    public int gender;
    public String logoUrl;

    public int fans;
    public int travelCount;
    public String level;

    public boolean isFriend;
    public int followCount;

    @Override
    public boolean parse(JSONObject obj) throws JSONException {

        id = obj.optLong("id");
        name = obj.optString("name");
        gender = obj.optInt("gender");
        logoUrl = obj.optString("logo");

        fans = obj.optInt("fans");
        travelCount = obj.optInt("travel_count");
        // The follow count is read from the "ido" key.
        followCount = obj.optInt("ido");
        level = obj.optString("lv");
        
        // Any non-zero value, such as 1 or 2, marks the user as followed.
        isFriend = obj.optInt("is_friend") != 0;

        return true;
    }

}
