/*
 * Registers a new account from an email, a password and a nickname, then reports success to the
 * screen that started it. start opens it with startActivityForResult. attemptRegister validates
 * the fields and queues a RegisterRequest, and onMessage handles its progress, errors and reply.
 * On success the shared account is updated, the app is marked logged in, and the screen finishes
 * with result code 99. LoginActivity, which starts it with request code 0, turns that result into
 * opening the main screen.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private ProgressDialog progressDialog;
    private EditText passwordEdit;
    private EditText nameEdit;

    final void attemptRegister() {
        String username = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String nickname = nameEdit.getText().toString().trim();
        // Fields are checked in the order email, password, nickname. Only the first empty one is
        // reported, and a value made only of spaces counts as empty after trimming.
        if (TextUtils.isEmpty(username)) {
            AppUtils.showMessageDialog(this, getString(R.string.no_username));
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showMessageDialog(this, getString(R.string.no_passwd));
        } else if (TextUtils.isEmpty(nickname)) {
            AppUtils.showMessageDialog(this, getString(R.string.no_name));
        } else {
            // The email is stored on the shared account before the request goes out, whatever its
            // outcome.
            AppConfig.account.setEmail(username);
            RegisterRequest r = new RegisterRequest(this);
            r.username = username;
            r.password = password;
            r.nickname = nickname;
            DataRequestTask task = r.newRequest();
            // The reply arrives later in onMessage through activityHandler.
            RequestManager.getInstance().enqueueWrite(task, activityHandler);
        }
    }

    public final static void start(Activity context, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, RegisterActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onMessage(int type, DataRequestTask request) {
        // Only messages whose request body is "Register" are handled here.
        if (request.getRequestBody().equals("Register")) {
            switch (type) {
            case 3:
                // Type 3 closes the progress dialog and shows the request's error message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showMessageDialog(this, request.getError().getMessage());
                break;
            case 1:
                // Type 1 shows one progress dialog, built on first use and reused afterwards.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getString(R.string.reging));
                }
                progressDialog.show();
                break;
            case 2:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                RegisterRequest r = (RegisterRequest) request.getCallback();
                // Status 1 is success. Any other status shows the server's info text and leaves
                // the form for another try.
                if (r != null && r.getStatus() == 1) {
                    AppConfig.account.updateFrom(r.userInfo);
                    AppConfig.setLoggedIn(true);
                    // 99 is the result LoginActivity checks for; without it the login screen stays
                    // open after registering.
                    setResult(99);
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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reg_button:
            attemptRegister();
            break;
        case R.id.topbar_leftbutton:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which Android refuses window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_activity);
        ((Button)findViewById(R.id.topbar_leftbutton)).setOnClickListener(this);
        findViewById(R.id.reg_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.topbar_centertext)).setText("注册");
        emailEdit = (EditText) findViewById(R.id.login_email_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        nameEdit = (EditText) findViewById(R.id.login_name_edit);
        // Editor actions on the email field go to RegisterEditorActionListener, which is given
        // this activity.
        emailEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
