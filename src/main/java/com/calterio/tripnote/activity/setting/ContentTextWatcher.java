/*
 * Enables FeedbackActivity's submit button exactly when the content holds at least one character;
 * only afterTextChanged acts. Whitespace counts, so "  " enables the button and "" disables it.
 */
package com.calterio.tripnote.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the feedback send button while the content is not empty.
 */
class ContentTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    ContentTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.length() > 0);
    }
}
