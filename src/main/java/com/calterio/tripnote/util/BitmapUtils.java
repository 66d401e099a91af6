/*
 * Two unrelated static helpers: one decodes an image file into a Bitmap with default decode
 * options, and the other checks a user id against the signed-in account.
 */
package com.calterio.tripnote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calterio.tripnote.AppConfig;

public class BitmapUtils {
    public static Bitmap decodeBitmapFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(path, opts);
    }

    public static boolean isCurrentUser(long uid) {
        boolean isMe = false;
        try {
            // Any exception while reading or converting the account uid is swallowed, so the
            // result stays false.
            long myUid = Long.valueOf(AppConfig.account.uid);
            if (myUid == uid) {
                isMe = true;
            }
        } catch (Exception e) {
        }
        return isMe;
    }
}
