/*
 * Holds one place entry read from a JSON object, with its coordinates, a display name and an id;
 * SuggestAdapter shows its name.
 */
package com.calterio.tripnote.activity.mdd.suggest;

import com.calterio.wengbase.task.ListItem;

import org.json.JSONObject;

public class MddItem extends ListItem {
    public double lat;

    public double lng;

    public String name;
   
    public  long  mddId;
    
    @Override
    public boolean parse(JSONObject obj) {
        lat = obj.optDouble("lat");
        lng = obj.optDouble("lng");
        name = obj.optString("name");
        mddId = obj.optLong("mddid");
        return true;
    }

}
