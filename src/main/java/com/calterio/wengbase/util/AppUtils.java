/*
 * Small app-wide helpers built on the TripnoteApp singleton: cache paths, toasts posted to the
 * app's main handler, alert dialogs and a Wi-Fi check. The toast helpers only post a Runnable, so
 * they return at once and the toast shows when that handler runs it.
 */
package com.calterio.wengbase.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;

public class AppUtils {
    public static String getCachePath(String seg) {
        // seg is appended as is, so it should begin with a separator; e.g. "/img" gives the
        // external cache directory followed by /img.
        return TripnoteApp.getInstance().getExternalCacheDir() + seg;
    }

    public static void clearCaches(){
        AppConfig.config.clearCache();
    }
    
    public static void showToastRes(int rid){
        TripnoteApp.getInstance().getMainHandler().post(new ShowToastRes(rid));
    }
    
    public static void showMessageDialog(Context context,CharSequence message){
        showMessageDialogWithListener(context,message,null);
    }
    
    public static void showMessageDialogWithListener(Context context,CharSequence message,DialogInterface.OnClickListener listener){
        // A finishing Activity gets no dialog; any other context always gets one.
        if (!(context instanceof Activity) || (! ((Activity)context).isFinishing())){
            new AlertDialog.Builder(context).setTitle(R.string.hint).setPositiveButton(R.string.ok, listener).setMessage(message).create().show();
        }
    }
    
    public static void showToast(CharSequence message){
        // Null or empty messages are dropped before anything is posted.
        if (!TextUtils.isEmpty(message)){
        	TripnoteApp.getInstance().getMainHandler().post(new ShowToastText(message));
        }
        
    }

    public static boolean isWifiConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) TripnoteApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = false;
        // Only the active network is checked; with no active network the result is false.
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI){
            connected = true;
        }
        return connected;
    }
    
}
