/*
 * Static wrappers around android.util.Log that log only while AppConfig.debug is true at call
 * time. The plain variants prefix the thread name when threadNameEnabled is set; warn and the
 * formatted variants prefix a timestamp instead and are synchronized because they share one
 * SimpleDateFormat and the lastDate field.
 */
package com.calterio.wengbase.util;

import android.os.Environment;
import android.util.Log;

import com.calterio.tripnote.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {
    public static boolean threadNameEnabled = true;
    public static boolean enabled = AppConfig.debug;
    /**
     * SimpleDateFormat is not thread-safe, so every method that uses it is synchronized.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS] ", Locale.US);
    private static final String logFilePath = Environment.getExternalStorageDirectory().getPath()+"/Tripnote/weng_log.txt";
    private static Date lastDate ;
    
    private static String currentThreadName(){
        return Thread.currentThread().getName();
    }

    public static void verbose(String tag, String msg){
        if (AppConfig.debug) {
            if (AppLog.threadNameEnabled){
                Log.v(tag, "["+currentThreadName()+"]"+msg);
            }
            else{
                Log.v(tag, msg);
            }
        }
    }
    
    /**
     * Nothing is logged when args is null; with no arguments Java passes an empty array, so a
     * plain format string still logs, and a format that does not match args makes String.format
     * throw.
     */
    public static synchronized void verboseFormatted(String tag,String format,Object ...args){
    	 if (AppConfig.debug) {
    		 if (args != null){
    			 lastDate = new Date();
    			 String msg = String.format(format, args);
    			 Log.v(tag,timeFormat.format(lastDate) + msg);
    		 }
         }
    }

    public static void debug(String tag, String msg){
        if (AppConfig.debug){
            if (AppLog.threadNameEnabled){
                Log.d(tag, "["+currentThreadName()+"]"+msg);
            }
            else{
                Log.d(tag, msg);
            }
        }
    }

    /**
     * Same rules as verboseFormatted, at debug level.
     */
    public static synchronized void debugFormatted(String tag,String format,Object ...args){
    	if (AppConfig.debug){
    		 if (args != null){
    			 lastDate = new Date();
    			 String msg = String.format(format, args);
    			 Log.d(tag,timeFormat.format(lastDate) + msg);
    		 }
        }
    }

    public static void info(String tag, String msg){
        if (AppConfig.debug){
            if (AppLog.threadNameEnabled){
                Log.i(tag, "["+currentThreadName()+"]"+msg);
            }
            else{
                Log.i(tag, msg);
            }
            
        }
    }

    /**
     * Unlike the other plain methods, warn adds a timestamp and never the thread name.
     */
    public static synchronized void warn(String tag, String msg){
        if (AppConfig.debug){
            Log.w(tag, timeFormat.format(new Date())  +msg);
        }
    }
    
    public static synchronized void warnFormatted(String tag,String format,Object ...args){
    	if (AppConfig.debug){
    		 if (args != null){
    			 lastDate = new Date();
    			 String msg = String.format(format, args);
    			 Log.w(tag,timeFormat.format(lastDate) + msg);
    		 }
        }
    }

    public static void error(String tag, String msg){
        if (AppConfig.debug){
            if (AppLog.threadNameEnabled){
                Log.e(tag, "["+currentThreadName()+"]"+msg);
            }
            else{
                Log.e(tag, msg);
            }
            
        }
    }

    public static void errorWithException(String tag, String msg, Throwable throwable){
        if (AppConfig.debug){
            // Passing the throwable makes Log print its stack trace after msg.
            Log.e(tag, msg, throwable);
        }
    }
}
