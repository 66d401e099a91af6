/*
 * Runs email-and-password login and offers side routes to a Weibo single sign-on screen and to
 * registration. attemptLogin checks the fields, stores the email and queues a LoginRequest. Its
 * progress and outcome come back through onMessage on activityHandler. A successful reply updates
 * the shared account, opens the main screen and closes this one. A finished registration returns
 * through onActivityResult.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private ProgressDialog progressDialog;
    private EditText passwordEdit;
    private Button loginButton;

    /**
     * Hands over to SinaSSOLoginActivity with request code 1 and closes this screen at once.
     */
    private void startSinaLogin() {
        SinaSSOLoginActivity.launch(this, 1);
        finish();
    }

    public final static void start(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    final void attemptLogin() {
        String username = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The checks run in order and only the first empty field is reported. Input is trimmed, so
        // a value made only of spaces counts as empty.
        if (TextUtils.isEmpty(username)) {
            AppUtils.showMessageDialog(this, getString(R.string.no_username));
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showMessageDialog(this, getString(R.string.no_passwd));
        } else {
            // The email is saved before the request is sent, so onCreate fills it in next time
            // even if this login fails.
            AppConfig.account.setEmail(username);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard opened for the password field before the request starts.
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            LoginRequest r = new LoginRequest(this);
            r.username = username;
            r.password = password;
            DataRequestTask task = r.newRequest();
            // The reply arrives later in onMessage through activityHandler, not as a return value
            // here.
            RequestManager.getInstance().enqueueWrite(task, activityHandler);
        }
    }

    @Override
    protected void onMessage(int type, DataRequestTask request) {
        // Only messages whose request body is "Login" are handled; anything else routed here is
        // ignored.
        if (request.getRequestBody().equals("Login")) {
            switch (type) {
            case 3:
                // Type 3 carries an error: the progress dialog closes and the request's error
                // message is shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showMessageDialog(this, request.getError().getMessage());
                break;
            case 1:
                // Type 1 shows a single progress dialog, created on first use and reused on later
                // attempts.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getString(R.string.loging));
                }
                progressDialog.show();
                break;
            case 2:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Type 2 carries the reply, cast to LoginRequest. Status 1 takes the success path,
                // and any other status shows the server's info text and leaves the form open for
                // another try.
                LoginRequest r = (LoginRequest) request.getCallback();
                if (r != null && r.getStatus() == 1) {
                    AppConfig.account.updateFrom(r.userInfo);
                    Navigation.openMainActivity(this);
                    finish();
                } else {
                    AppUtils.showMessageDialog(this, r.getInfo());
                }
                break;
            case 4:
                // Type 4 only closes the progress dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RegisterActivity is started with request code 0 and returns 99 after a successful
        // registration: the main screen opens and the login screen closes.
        if ((requestCode == 0) && (resultCode == 99)) {
            Navigation.openMainActivity(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_button:
            attemptLogin();
            break;
        case R.id.topbar_leftbutton:
            finish();
            break;
        case R.id.weibo_login:
            startSinaLogin();
            break;
        case R.id.register:
            RegisterActivity.start(this, 0);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because Android rejects window features
        // once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        View titlebar = findViewById(R.id.title_bar);
        titlebar.setBackgroundResource(R.drawable.login_title_bg);
        TextView leftButton = (TextView) findViewById(R.id.topbar_leftbutton_text);
        leftButton.setBackgroundResource(R.drawable.btn_topbar_rect);
        // The left top-bar button acts as cancel: onClick finishes the screen.
        leftButton.setText("取消");
        ((TextView) findViewById(R.id.topbar_centertext)).setText("登录");
        emailEdit = (EditText) findViewById(R.id.login_email_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        passwordEdit
                .setOnEditorActionListener(new LoginEditorActionListener(this));
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);
        findViewById(R.id.topbar_leftbutton).setOnClickListener(this);
        // Fills in the email stored by the last attempt.
        emailEdit.setText(AppConfig.account.email);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
