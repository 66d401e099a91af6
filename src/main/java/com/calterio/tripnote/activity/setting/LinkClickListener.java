/*
 * Opens AppConfig.updateUrl in whatever app handles ACTION_VIEW for it. AboutActivity attaches it
 * to the version button only when an update is flagged.
 */
package com.calterio.tripnote.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calterio.tripnote.AppConfig;

class LinkClickListener implements View.OnClickListener
{
    final AboutActivity activity;
    
    LinkClickListener(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Uri uri = Uri.parse(AppConfig.updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

}
