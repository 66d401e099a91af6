/*
 * Turns the soft keyboard's Done action in a registration field into a registration attempt on the
 * owning RegisterActivity, and leaves every other editor action to default handling.
 */
package com.calterio.tripnote.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener  {

    final RegisterActivity registerActivity;
    RegisterEditorActionListener(RegisterActivity loginActivity) {
        this.registerActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            registerActivity.attemptRegister();
            return true;
        }
        // Returning false lets the view run its normal handling for actions such as Next.
        return false;
    }
}
