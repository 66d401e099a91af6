/*
 * Opens a link from params in whatever app handles ACTION_VIEW for it; does nothing when params or
 * the link are empty.
 */
package com.calterio.wengbase.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class HyperlinkAction extends Action {

	@Override
	public void execute(Context context) {
		super.execute(context);
		if (params==null||params.size()<=0) return;
		
		String url = (String)params.get("");
		if (!TextUtils.isEmpty(url)){
			Uri mfwUri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, mfwUri);
			context.startActivity(intent);
		}
	}
	
}
