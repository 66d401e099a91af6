/*
 * Static table of the built-in filters, kept as three parallel arrays of display names, keys and
 * icon drawables aligned by index. The static block also adds one FilterItem per entry to the
 * shared filterModel. indexOf and nameOf look up a key ignoring case. createFilter maps the key's
 * index to a new GL shader program, so the order of filterKeys must match the switch cases.
 */
package com.calterio.wengbase.filter;

import com.calterio.tripnote.R;
import com.calterio.wengbase.filter.shader.BrannanFilterProgram;
import com.calterio.wengbase.filter.shader.EarlyBirdFilterProgram;
import com.calterio.wengbase.filter.shader.Filter1977Program;
import com.calterio.wengbase.filter.shader.GlFilterProgram;
import com.calterio.wengbase.filter.shader.HefeFilterProgram;
import com.calterio.wengbase.filter.shader.InkwellFilter;
import com.calterio.wengbase.filter.shader.NashvilleFilter;
import com.calterio.wengbase.filter.shader.PassthroughFilter;
import com.calterio.wengbase.filter.shader.SharpenContrastFilter;
import com.calterio.wengbase.filter.shader.ToasterFilter;
import com.calterio.wengbase.filter.shader.ValenciaFilter;
import com.calterio.wengbase.filter.shader.XproFilter;

public class FilterRegistry {
    /**
     * Index i in filterNames, filterKeys and filterIcons describes the same filter.
     */
    public static String[] filterNames;

    public static String[] filterKeys;

    public static int[] filterIcons;

    /**
     * Shared model that starts out holding the built-in entries created below.
     */
    public static FilterListModel filterModel = new FilterListModel();

    public static final int filterCount;

    static {
        filterNames = new String[] { "原图", "约翰蓝浓", "墨西哥", "自由", "突尼斯", "杰克船长", "真相",
                "徐霞客怒", "邓丽君", "致敬乔", "左小" };
        filterKeys = new String[] { "OriginImage", "Nashville", "Brannan",
                "XproII", "Hefe", "EarlyBird", "Truth", "Valencia", "1977",
                "Inkwell", "Toaster" };
        filterIcons = new int[] { R.drawable.photofilter_original,
                R.drawable.photofilter_nashville,
                R.drawable.photofilter_brannan, R.drawable.photofilter_xproii,
                R.drawable.photofilter_hefe, R.drawable.photofilter_earlybird,
                R.drawable.photofilter_truth,
                R.drawable.photofilter_valencia, R.drawable.photofilter_1977,
                R.drawable.photofilter_inkwell, R.drawable.photofilter_toaster };
        // The count is taken from filterKeys, and the loop reads the other two arrays up to it, so
        // they must be at least as long.
        filterCount = filterKeys.length;
        for (int i = 0; i < filterCount; i++) {
            FilterItem item = new FilterItem();
            item.filterKey = filterKeys[i];
            item.title = filterNames[i];
            item.iconRes = filterIcons[i];
            item.iconUrl = null;
            item.coverUrl = null;
            filterModel.getItems().add(item);
        }
    }

    /**
     * Returns the first index whose key equals filterKey ignoring case, or -1 if none does; for
     * example, "nashville" gives 1. equalsIgnoreCase returns false for null, so a null key gives
     * -1.
     */
    public static int indexOf(String filterKey) {
        int index = -1;
        for (int i = 0; i < filterKeys.length; i++) {
            if (filterKeys[i].equalsIgnoreCase(filterKey)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same lookup as indexOf, but returns the display name, or an empty string when nothing
     * matches.
     */
    public static String nameOf(String filterKey) {
        String name = "";
        for (int i = 0; i < filterKeys.length; i++) {
            if (filterKeys[i].equalsIgnoreCase(filterKey)) {
                name = filterNames[i];
                break;
            }
        }
        return name;
    }

    /**
     * Builds a new program on each call. An unknown key gives -1, falls to default and returns
     * null, which makes EglFilterRenderer return null. For example, key "Truth" is at index 6 and
     * maps to SharpenContrastFilter.
     */
    public static GlFilterProgram createFilter(String filterKey) {
        GlFilterProgram program = null;
        switch (indexOf(filterKey)) {
        case 0:
            program = new PassthroughFilter();
            break;
        case 1:
            program = new NashvilleFilter();
            break;
        case 2:
            program = new BrannanFilterProgram();
            break;
        case 3:
            program = new XproFilter();
            break;
        case 4:
            program = new HefeFilterProgram();
            break;
        case 5:
            program = new EarlyBirdFilterProgram();
            break;
        case 6:
            program = new SharpenContrastFilter();
            break;
        case 7:
            program = new ValenciaFilter();
            break;
        case 8:
            program = new Filter1977Program();
            break;
        case 9:
            program = new InkwellFilter();
            break;
        case 10:
            program = new ToasterFilter();
            break;

        default:
            break;
        }
        return program;
    }
}
