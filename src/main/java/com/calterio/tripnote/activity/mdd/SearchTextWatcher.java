/*
 * Hides the search result list and empties its adapter whenever the search text becomes empty;
 * non-empty edits do nothing here, and searching starts from the editor action instead.
 */
package com.calterio.tripnote.activity.mdd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final MddSearchFragment searchFragment;

	SearchTextWatcher(MddSearchFragment fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		String query = editable.toString();
		if (query.length() <= 0) {
			searchFragment.searchList.setVisibility(View.GONE);
			// The adapter's item list can be null, so it is checked before clearing and
			// refreshing.
			if (searchFragment.searchAdapter.getItems() != null) {
				searchFragment.searchAdapter.getItems().clear();
				searchFragment.searchAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

	}
}
