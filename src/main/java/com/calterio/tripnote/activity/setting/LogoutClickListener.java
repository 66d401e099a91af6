/*
 * Positive-button handler of the logout confirmation dialog; it ignores which button was pressed
 * and runs the whole SettingActivity.logout sequence.
 */
package com.calterio.tripnote.activity.setting;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
    LogoutClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SettingActivity.logout(activity);
    }

}
