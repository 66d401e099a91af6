/*
 * Reloads MyNotesFragment's list. It shows all local notes at once, then restarts loading from the
 * first server page, whose result onMessage merges with a fresh local query.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.storage.dao.NoteDao;

class RefreshListRunnable implements Runnable {
    final MyNotesFragment fragment;

    RefreshListRunnable(MyNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listController.getListViewAdapter().setSourceList(NoteDao.queryAllNotes());
        fragment.listController.resetAdapter();
        fragment.listController.setPullDownState(3);
        fragment.listController.loadData(0);
    }
}
