/*
 * Runnable posted to the UI thread by FansListFragment.onHide; it sets the controller's pull-down
 * state to 3 and calls loadData(0).
 */
package com.calterio.tripnote.activity.friendlist;

class FansRefreshTask implements Runnable {
    final FansListFragment fragment;

    FansRefreshTask(FansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listController.setPullDownState(3);
        fragment.listController.loadData(0);
    }
}
