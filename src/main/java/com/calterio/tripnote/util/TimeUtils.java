/*
 * Converts between millisecond times and text: it formats with a few fixed patterns chosen by a
 * style number, parses one colon-separated pattern, and reads a file's last-modified time. Each
 * call builds a new SimpleDateFormat in the default locale and time zone, so no formatter is
 * shared between calls or threads.
 */
package com.calterio.tripnote.util;

import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * File.lastModified returns 0 for a file that is missing or cannot be read.
     */
    public static long getLastModified(String path) {
        File file = new File(path);
        return file.lastModified();
    }

    /**
     * Uses style 0, the yyyy-MM-dd pattern.
     */
    public static String formatDate(long time) {
        return formatDateWithStyle(time, 0);
    }

    /**
     * Styles 0 and 1 give the full date and time with dashes or slashes. Style 2 drops the year
     * and the seconds. Any other number falls back to style 0.
     */
    public static String formatDateTimeWithStyle(long time, int style) {
        Date dateTime = new Date(time);
        SimpleDateFormat dateFormat;
        switch (style) {
            case 0:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 1:
                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                break;
            case 2:
                dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                break;
            default:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
        }
        return dateFormat.format(dateTime);
    }

    /**
     * Expects colons between the date parts as well as the time parts. Null, empty or unparseable
     * input returns 0. Parsing is lenient and reads from the start, so a month of 13 rolls into
     * January of the next year and trailing characters are ignored.
     */
    public static long parseDateTime(String raw) {
        SimpleDateFormat format = null;
        Date time;
        long time_ = 0;

        if (!TextUtils.isEmpty(raw)) {
            format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            try {
                time = format.parse(raw);
                time_ = time.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time_;
    }

    /**
     * Date-only counterpart of formatDateTimeWithStyle. Style 0 uses dashes, style 1 uses slashes,
     * and style 2 puts month and day before the year. Any other number falls back to style 0.
     */
    public static String formatDateWithStyle(long tm, int style) {
        Date date = new Date(tm);
        SimpleDateFormat dateFormat;
        switch (style) {
            case 0:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 1:
                dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                break;
            case 2:
                dateFormat = new SimpleDateFormat("MM/dd yyyy");
                break;
            default:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                break;
        }
       return dateFormat.format(date);
    }
}
