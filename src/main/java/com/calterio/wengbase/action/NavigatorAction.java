/*
 * Opens an in-app screen by name. The short class name from params, prefixed with the package name
 * and ".action.", becomes an intent action. If an activity handles it, the action's arguments are
 * copied into extras, limited to the keys that the manifest meta-data lists under that same action
 * string. If none handles it, the action falls back to an HTML5 page or a download dialog whose
 * button goes through DownloadClickListener.
 */
package com.calterio.wengbase.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.html5.Html5Activity;

import java.util.List;

public class NavigatorAction extends Action {

	@Override
	public void execute(Context context) {
		super.execute(context);
		if (params==null||params.size()<=0) return;
		
		String shortClassAction = (String)params.get("");
		if (TextUtils.isEmpty(shortClassAction)) return;
		// Example: short name "Foo" with package name "a.b" gives the action "a.b.action.Foo".
		String actionString = AppConfig.packageName + ".action." + shortClassAction;
		
		// Resolves through the application context's package manager rather than the caller's
		// context.
		PackageManager pm = TripnoteApp.getContext().getPackageManager();
		Intent intent = new Intent(actionString);
		List<ResolveInfo> list =  pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		if (list.size()<=0){
			String url = (String)params.get("");
			if (!TextUtils.isEmpty(url)){
				String title = (String)params.get("");
				Html5Activity.start(context, title, url);
			} else if (params.containsKey("")){
				AlertDialog dialog = new AlertDialog.Builder(context)
						.setTitle("未能打开页面")
						.setMessage("去下载最新版应用")
						.setPositiveButton("",new DownloadClickListener(this))
						.setNegativeButton("", null)
						.create();
				dialog.show();
			}
		} else {
			// The short class name is always passed along as the "shortClassName" extra.
			Bundle bundle = new Bundle();
			bundle.putString("shortClassName", shortClassAction);
			String [] parameters = null;
			try {
                // The meta-data value is a comma-separated list of parameter names; for example,
                // "wengID,userName" would copy those two params into extras.
                ApplicationInfo info=TripnoteApp.getContext().getApplicationContext().getPackageManager().getApplicationInfo(AppConfig.packageName,PackageManager.GET_META_DATA);
                if (info.metaData.containsKey(actionString)){
                    String parameterDefines = info.metaData.getString(actionString);
                    if (!TextUtils.isEmpty(parameterDefines)){
                        parameters = parameterDefines.split(",");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
			
			if (parameters!=null&&parameters.length>0){
				for (int i=0 ; i<parameters.length ; i++){
					String key = parameters[i];
					// A listed key that is absent from params is put as a null extra.
					String value = (String)params.get(key);
					bundle.putString(key, value);
				}
			}
			intent.putExtras(bundle);
			if (shortClassAction.equals("")){
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			context.startActivity(intent);
		}
	}
	
}
