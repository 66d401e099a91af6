package com.calterio.tripnote.activity.main.home;

class ShowHotListTask implements Runnable {
	final HotListCallback callback;
	final FocusListLoader response;

	ShowHotListTask(HotListCallback callback, FocusListLoader response) {
		this.callback = callback;
		this.response = response;
	}

	public void run() {
		callback.owner.headerWidget.bindNotes(response.getItems());
	}
}
