package com.calterio.tripnote.activity.mdd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Acts only when the text becomes empty. It then hides the list and empties the adapter items in
 * place.
 */
class SearchTextWatcher implements TextWatcher {

	final MddSearchActivity searchActivity;

	SearchTextWatcher(MddSearchActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		String query = editable.toString();
		// Non-empty text changes do nothing here.
		if (query.length() <= 0) {
			searchActivity.searchList.setVisibility(View.GONE);
			// getItems() can be null before any search has filled the adapter.
			if (searchActivity.searchAdapter.getItems() != null) {
				searchActivity.searchAdapter.getItems().clear();
				searchActivity.searchAdapter.notifyDataSetChanged();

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
