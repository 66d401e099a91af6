/*
 * One filter entry, filled either from a server JSON object by parse or directly by
 * FilterRegistry. parse copies the key, name and image URLs, then starts the cover and icon image
 * loads. When there is no icon URL, it falls back to the local drawable registered for the same
 * key.
 */
package com.calterio.wengbase.filter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calterio.wengbase.http.ImageLoader;
import com.calterio.wengbase.task.ListItem;

import org.json.JSONObject;

public class FilterItem extends ListItem {

    public String title;

    public String filterKey;

    public String iconUrl;

    public String coverUrl;

    public int iconRes;

    public String coverPath;

    public Bitmap coverBitmap;

    public int sortOrder;

    public int index;

    @Override
    public boolean parse(JSONObject jsonObject) {
        this.filterKey = jsonObject.optString("filter");
        this.title = jsonObject.optString("name");
        this.iconUrl = jsonObject.optString("icon");
        this.coverUrl = jsonObject.optString("cover");

        // When the load finishes, CoverImageCallback writes coverPath and coverBitmap back onto
        // this item.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader load = new ImageLoader(new CoverImageCallback(this));
            load.setType(1);
            load.setSize(800);
            load.loadImage(coverUrl);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader load = new ImageLoader(new IconImageCallback(this));
            load.setType(0);
            load.setSize(800);
            load.loadImage(iconUrl);
        } else {
            // Keys are matched ignoring case. An unknown key leaves iconRes at its current value.
            int index = FilterRegistry.indexOf(filterKey);
            if (index != -1)
                iconRes = FilterRegistry.filterIcons[index];
        }
        // Always reports success. optString returns empty strings for missing fields, so absent
        // keys just leave empty values.
        return true;
    }
}
