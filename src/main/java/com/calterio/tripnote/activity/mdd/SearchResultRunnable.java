/*
 * Applies a search result on the UI thread. A non-empty result is shown in the fragment's search
 * list; a null or empty one opens the web query page for the keyword instead.
 */
package com.calterio.tripnote.activity.mdd;

import android.view.View;

import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.task.ListItem;
import com.calterio.wengbase.task.ListModel;

import java.net.URLEncoder;
import java.util.ArrayList;

class SearchResultRunnable implements Runnable {
	final SearchCallback callback;
	final ListModel result;

	SearchResultRunnable(SearchCallback callback, ListModel result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		ArrayList<ListItem> resultItems = result.getItems();
		if (resultItems != null && resultItems.size() > 0) {
			callback.searchFragment.searchList.setVisibility(View.VISIBLE);
			callback.searchFragment.searchAdapter.setItems(resultItems);
			callback.searchFragment.searchAdapter.notifyDataSetChanged();
		} else {
			// URLEncoder.encode without a charset uses the platform default encoding, and a
			// keyword such as "a b" becomes "a+b".
			Html5Activity.start(callback.searchFragment.activity, callback.keyword, "http://m.travelnote.example/mdd/query.php?q="
					+ URLEncoder.encode(callback.keyword));
		}
	}
}
