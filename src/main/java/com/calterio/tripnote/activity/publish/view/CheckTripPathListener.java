/*
 * Click handler that opens PathMapActivity with the stored path list, but only when
 * PlayServicesUtil reports Play Services as available.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;

import com.calterio.widget.map.PlayServicesUtil;

import java.util.ArrayList;

class CheckTripPathListener implements View.OnClickListener {
	final CheckTripActivity activity;
	final ArrayList pathList;
	CheckTripPathListener(CheckTripActivity activity, ArrayList list) {
		this.activity = activity;
		this.pathList = list;
	}

	@Override
	public void onClick(View v) {
		// When this check fails, the click ends here and no map opens.
		if(PlayServicesUtil.isPlayServicesAvailable(activity)){
			PathMapActivity.start(activity,pathList);
		}

	}

}
