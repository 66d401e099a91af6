/*
 * Starts a fragment search when the keyboard's search action fires with non-empty text.
 */
package com.calterio.tripnote.activity.mdd;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final MddSearchFragment searchFragment;

	SearchEditorActionListener(MddSearchFragment fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView searchEditText, int actionId, KeyEvent event) {
		// Returning true consumes the action; other actions, and a search with empty text, return
		// false so the default handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			CharSequence cs = searchEditText.getText();
			if (!TextUtils.isEmpty(cs)) {
				String query = cs.toString();
				searchFragment.search(query);
				return true;
			}

		}
		return false;
	}
}
