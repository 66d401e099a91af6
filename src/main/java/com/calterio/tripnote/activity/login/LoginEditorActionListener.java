/*
 * Turns the soft keyboard's Done action in a login field into a login attempt on the owning
 * LoginActivity, and leaves every other editor action to default handling.
 */
package com.calterio.tripnote.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener  {

    final LoginActivity loginActivity;
    LoginEditorActionListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            loginActivity.attemptLogin();
            return true;
        }
        // Returning false lets the view run its normal handling for actions such as Next.
        return false;
    }
}
