/*
 * Registration screen for a Weibo user who has no site account. It reads the Weibo uid, token,
 * expiry and name from WeiboHelper and the avatar URL, gender and email from the launch extras.
 * When the button is pressed it checks the email and password fields, then queues a
 * SinaRegisterRequest on the write queue with activityHandler. Replies come back through
 * onMessage, which filters on the WeiboRegist tag, shows or hides one shared progress dialog, and
 * on success copies the new user into AppConfig.account and finishes with RESULT_OK for the
 * caller.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.share.WeiboHelper;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.widget.webimageview.WengHeadImageView;

public class SinaLoginMfwRegisterActivity extends BaseActivity implements View.OnClickListener{


    private WengHeadImageView logoView;

    private EditText usernameEdit;

    private EditText emailEdit;

    private EditText passwordEdit;

    private ProgressDialog progressDialog;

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

    private Bitmap avatarBitmap;

    /**
     * Starts the screen for a result, so the caller learns of a finished registration through
     * RESULT_OK under requestCode. A null activity starts nothing.
     */
    public final static void launch(Activity activity, String ulogo, String ugender, String usinaEmail, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, SinaLoginMfwRegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ulogo", ulogo);
            bundle.putString("ugender", ugender);
            bundle.putString("sinaEmail", usinaEmail);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent,requestCode);
        }
    }

    @Override
    protected void onMessage(int type, DataRequestTask dataTask) {
        // Only replies tagged WeiboRegist are handled, so other tasks routed through the same
        // handler are ignored here.
        if (dataTask.getRequestBody().equals("WeiboRegist")) {
            switch (type) {
                // The dialog is created lazily on the first load and reused after that, so
                // repeated submits show the same instance.
                case 1:
                    // data start loading...
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getString(R.string.loging));
                    }
                    progressDialog.show();
                    break;
                case 2: {
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    // The callback is the SinaRegisterRequest that built the task. Status 1 is the
                    // only value treated as success: the parsed user is merged into the app
                    // account and the screen closes. Any other status shows the server's info
                    // text, and a null callback does nothing beyond dismissing the dialog.
                    SinaRegisterRequest sinaRegisterRequest = (SinaRegisterRequest) dataTask.getCallback();
                    if (sinaRegisterRequest!=null&&sinaRegisterRequest.getStatus() == 1) {
                        AppConfig.account.updateFrom(sinaRegisterRequest.userInfo);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (sinaRegisterRequest != null) {
                        AppUtils.showMessageDialog(this,sinaRegisterRequest.getInfo());
                    }

                }
                break;
                case 3:
                    // data load error
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    // A transport failure reports the error's own message in a dialog and keeps
                    // the screen open for a retry.
                    AppUtils.showMessageDialog(this, dataTask.getError().getMessage());
                    break;
                case 4: {
                    // Type 4 only hides the dialog, with no message and no result.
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
                // Both inputs are trimmed, so a password of only spaces becomes empty and triggers
                // the no_passwd dialog instead of a request.
                String username = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    AppUtils.showMessageDialog(this, getString(R.string.no_username));
                } else if (TextUtils.isEmpty(password)) {
                    AppUtils.showMessageDialog(this, getString(R.string.no_passwd));
                } else {
                    // The email is stored on the app account before the request is made.
                    AppConfig.account.setEmail(username);

                    // The avatar is written to a temp file only when a bitmap exists and is not
                    // recycled; otherwise avatarPath stays null.
                    String tempFilePath = null;
                    if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                        tempFilePath = BitmapUtils.getTempCachePath();
                        BitmapUtils.saveBitmap(avatarBitmap, tempFilePath);
                    }

                    SinaRegisterRequest task = new SinaRegisterRequest(this);
                    task.username = username;
                    task.password = password;
                    task.avatarPath = tempFilePath;
                    task.imageType = "image";
                    // The screen name comes untrimmed from the editable field, which onCreate
                    // fills with the Weibo name, so an unchanged field sends that name.
                    task.screenName = usernameEdit.getText().toString();
                    task.accessToken = accessToken;
                    task.sinaUid = sinaUid;
                    task.avatarUrl = avatarUrl;
                    task.gender = gender;
                    task.expiresIn = expiresIn;
                    DataRequestTask dataRequestTask = task.newRequest();
                    // Queues the write and routes its progress and result messages back to this
                    // screen's onMessage.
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
        setContentView(R.layout.sinalogin_register_activity);

        // The extras must come from launch; the ulogo, ugender and sinaEmail keys match the keys
        // written there.
        Bundle urlBundle = getIntent().getExtras();

        // The Weibo identity is read from WeiboHelper rather than from the intent, so the values
        // saved there after authorization must already exist.
        sinaUid = WeiboHelper.getUid();
        accessToken = WeiboHelper.getAccessToken();
        expiresIn = WeiboHelper.getExpiresIn();
        screenName = WeiboHelper.getUserName();

        avatarUrl = urlBundle.getString("ulogo");
        gender = urlBundle.getString("ugender");
        sinaEmail = urlBundle.getString("sinaEmail");
        // sina login
        Button leftBtn = (Button) this.findViewById(R.id.topbar_leftbutton);
        leftBtn.setOnClickListener(this);
        this.findViewById(R.id.login_button).setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.topbar_centertext);
        title.setText("\u6ce8\u518c");
        logoView = (WengHeadImageView) this.findViewById(R.id.logo_image);
        logoView.setStyle(3);
        usernameEdit = (EditText) this.findViewById(R.id.username_edit);
        emailEdit = (EditText) this.findViewById(R.id.email_edit);
        passwordEdit = (EditText) this.findViewById(R.id.password_edit);
        // Shows the Weibo avatar from its URL and prefills the name field with the Weibo screen
        // name.
        logoView.setImageUrl(avatarUrl);
        usernameEdit.setText(screenName);
        logoView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
