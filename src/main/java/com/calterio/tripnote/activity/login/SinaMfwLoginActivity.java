/*
 * Login screen that binds the current Weibo identity to an existing site account. onCreate reads
 * the Weibo uid, token, expiry and name from WeiboHelper and the avatar URL, gender and email from
 * the launch extras. The button checks the email and password fields and queues a SinaBindRequest
 * on the write queue. onMessage handles only WeiboBind replies: it manages one progress dialog,
 * and on status 1 it copies the returned user into AppConfig.account and returns RESULT_OK to the
 * caller.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.share.WeiboHelper;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;

public class SinaMfwLoginActivity extends BaseActivity implements View.OnClickListener{


    private ProgressDialog progressDialog;

    private EditText emailEdit;

    private EditText passwordEdit;

    /**账号ID**/
    private String sinaUid;
    /**访问令牌**/
    private String accessToken;
    /**令牌过期日期**/
    private String expiresIn;
    /**用户昵称**/
    private String screenName;

    private String avatarUrl;
    /**用户性别**/
    private String gender;
    /**邮箱**/
    private String sinaEmail;

    /**
     * Uses the same extras as the register screen.
     */
    public final static void launch(Activity activity, String ulogo, String ugender, String usinaEmail, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, SinaMfwLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ulogo", ulogo);
            bundle.putString("ugender", ugender);
            bundle.putString("sinaEmail", usinaEmail);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onMessage(int type, DataRequestTask dataTask) {
        // Replies whose request body is not WeiboBind are ignored by this screen.
        if (dataTask.getRequestBody().equals("WeiboBind")) {
            switch (type) {
                case 1:
                    // data start loading...
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setIndeterminate(true);
                        // The dialog is built once on the first load and then reused on later
                        // submits.
                        progressDialog.setMessage(getString(R.string.loging));
                    }
                    progressDialog.show();
                    break;
                case 2: {
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    // The callback is the SinaBindRequest that produced the task. Status 1 updates
                    // the app account from its parsed user and closes the screen with RESULT_OK.
                    // Another status shows the server's info text and leaves the screen open for a
                    // retry.
                    SinaBindRequest sinaBindRequest = (SinaBindRequest) dataTask.getCallback();
                    if (sinaBindRequest != null&&sinaBindRequest.getStatus() == 1) {
                        AppConfig.account.updateFrom(sinaBindRequest.userInfo);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (sinaBindRequest != null) {
                        AppUtils.showMessageDialog(this, sinaBindRequest.getInfo());
                    }

                }
                break;
                case 3:
                    // data load error
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    // Network errors show the error's message and keep the form open.
                    AppUtils.showMessageDialog(this, dataTask.getError().getMessage());
                    break;
                case 4: {
                    // Type 4 only dismisses the dialog.
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_leftbutton:
                this.finish();
                break;
            case R.id.login_button: {
                String username = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    AppUtils.showMessageDialog(this, getString(R.string.no_username));
                } else if (TextUtils.isEmpty(password)) {
                    AppUtils.showMessageDialog(this, getString(R.string.no_passwd));
                } else {
                    // The email is put on the app account before the request is built.
                    AppConfig.account.setEmail(username);
                    SinaBindRequest task = new SinaBindRequest(this);
                    task.username = username;
                    task.password = password;
                    // The token, uid, name and expiry are copied from the values onCreate loaded
                    // from WeiboHelper.
                    task.accessToken = accessToken;
                    task.sinaUid = sinaUid;
                    task.screenName = screenName;
                    task.avatarUrl = avatarUrl;
                    task.gender = gender;
                    task.expiresIn = expiresIn;
                    DataRequestTask dataRequestTask = task.newRequest();
                    // The write queue delivers this task's progress and result messages to
                    // onMessage through activityHandler.
                    RequestManager.getInstance().enqueueWrite(dataRequestTask, activityHandler);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sinalogin_login_activity);

        Bundle urlBundle = getIntent().getExtras();

        // These values depend on WeiboHelper having saved the account after authorization, before
        // this screen opens.
        sinaUid = WeiboHelper.getUid();
        accessToken = WeiboHelper.getAccessToken();
        expiresIn = WeiboHelper.getExpiresIn();
        screenName = WeiboHelper.getUserName();

        // Holds the avatar URL that launch writes as "ulogo".
        avatarUrl = urlBundle.getString("ulogo");
        gender = urlBundle.getString("ugender");
        // This reads the same extras bundle again, using the sinaEmail key that launch writes.
        sinaEmail = getIntent().getExtras().getString("sinaEmail");
        // sina login

        this.findViewById(R.id.login_button).setOnClickListener(this);
        this.findViewById(R.id.topbar_leftbutton).setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.topbar_centertext);
        title.setText("\u767b\u9646");
        emailEdit = (EditText) this.findViewById(R.id.email_edit);
        passwordEdit = (EditText) this.findViewById(R.id.password_edit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
