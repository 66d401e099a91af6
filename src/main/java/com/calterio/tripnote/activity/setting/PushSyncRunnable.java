/*
 * Sets SettingActivity's three push checkboxes from the push_sys, push_info and push_private flags
 * in Prefs, reading the activity's package-private checkbox fields directly.
 */
package com.calterio.tripnote.activity.setting;

import com.calterio.wengbase.util.Prefs;

class PushSyncRunnable implements Runnable
{
    final SettingActivity activity;
    
    PushSyncRunnable(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sysCheckBox.setChecked(Prefs.getBoolean("push_sys"));
        activity.noteCheckBox.setChecked(Prefs.getBoolean("push_info"));
        activity.priCheckBox.setChecked(Prefs.getBoolean("push_private"));
    }

}
