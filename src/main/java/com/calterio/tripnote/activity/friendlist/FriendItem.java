/*
 * Holds one row of the fans or focus lists. parse fills it from the entry's name, uid, logo and
 * intro, where optString lets a missing key pass without throwing, and parse always returns true.
 */
package com.calterio.tripnote.activity.friendlist;

import org.json.JSONObject;

import com.calterio.tripnote.storage.model.NoteModelBase;

public class FriendItem extends NoteModelBase {

    public String name;
    public String uid;
    public String logo;
    public String intro;

    @Override
    public boolean parse(JSONObject object) {
        name = object.optString("name");
        uid = object.optString("uid");
        logo = object.optString("logo");
        intro = object.optString("intro");
        return true;
    }

}
