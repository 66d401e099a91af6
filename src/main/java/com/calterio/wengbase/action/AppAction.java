/*
 * Runs an app action. It looks up activities that handle the intent action named in params and
 * starts one if any exist. Otherwise it opens a URL from params in Html5Activity with a title. If
 * that URL is empty, it views a link from params through ACTION_VIEW instead.
 */
package com.calterio.wengbase.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.calterio.wengbase.html5.Html5Activity;

import java.util.List;

public class AppAction extends Action {

	@Override
	public void execute(Context context) {
		super.execute(context);
		// Null or empty params leave nothing to run.
		if (params==null||params.size()<=0) return;
		
		String appAction = (String)params.get("");
		if (TextUtils.isEmpty(appAction)) return;
		
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(appAction);
		// MATCH_DEFAULT_ONLY limits the lookup to activities that accept CATEGORY_DEFAULT, the
		// same set startActivity would resolve against.
		List<ResolveInfo> list =  pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// No handler is installed, so it tries the in-app web page first and the external link
		// second.
		if (list.size()<=0){
			String url = (String)params.get("");
			if (!TextUtils.isEmpty(url)){
				String title = (String)params.get("");
				Html5Activity.start(context, title, url);
			} else if (params.containsKey("")){
				url = (String)params.get("");
				Uri mfwUri = Uri.parse(url);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, mfwUri);
				context.startActivity(marketIntent);
			}
		} else {
			context.startActivity(intent);
		}
	}
	
}
