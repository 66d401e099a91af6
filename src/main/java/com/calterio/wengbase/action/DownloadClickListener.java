/*
 * Dialog button listener for NavigatorAction: on click it reads a link from the action's params
 * and opens it with an ACTION_VIEW intent started from the action's context.
 */
package com.calterio.wengbase.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {
	/**
	 * Reads context from this action, which execute sets, so the dialog must come from an action
	 * that has already executed.
	 */
	final NavigatorAction navigator;

	DownloadClickListener(NavigatorAction param) {
		this.navigator = param;
	}

	public void onClick(DialogInterface dialog, int which) {
		String url = (String) this.navigator.params.get("");
		Uri mfwUri = Uri.parse(url);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, mfwUri);
		this.navigator.context.startActivity(marketIntent);
	}
}
