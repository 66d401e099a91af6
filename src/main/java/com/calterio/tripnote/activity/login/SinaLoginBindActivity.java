/*
 * After a Weibo sign-in, greets the user with the Weibo nickname and avatar and offers to log in
 * to an existing account or register a new one. onCreate reads the token, nickname and uid from
 * WeiboHelper. The two buttons launch the login or register screen for a result. onActivityResult
 * turns an OK result into opening the main screen and closing this one.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.share.WeiboHelper;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.widget.webimageview.WengHeadImageView;

public class SinaLoginBindActivity extends BaseActivity implements View.OnClickListener {

    private WengHeadImageView headImage;
    private TextView welcomeText;
    private String logo;
    private String nickname;
    private String accessToken;
    private String refreshToken;
    private String uid;

    /**
     * The avatar address travels as the "logo" extra, and the caller receives this screen's result
     * under its own request code.
     */
    public final static void start(Activity context, String logo, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, SinaLoginBindActivity.class);
            intent.putExtra("logo", logo);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns anything but OK leaves this screen open.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
        // For the register (107) and login (108) screens launched below, the OK result is passed
        // on to this screen's caller. Any other request code with an OK result still opens the
        // main screen, but sets no result.
        case 107:
            setResult(RESULT_OK);
            break;
        case 108:
            setResult(RESULT_OK);
            break;
        default:
            break;
        }
        Navigation.openMainActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_leftbutton:
            finish();
            break;
        case R.id.login_button:
            // Without a Weibo nickname the login and register buttons do nothing.
            if (TextUtils.isEmpty(nickname))
                return;
            // Forwards the logo and two empty strings. The request code decides how
            // onActivityResult handles the reply.
            SinaMfwLoginActivity.launch(this, logo, "", "", 108);
            break;
        case R.id.register_button:
            if (TextUtils.isEmpty(nickname))
                return;
            SinaLoginMfwRegisterActivity.launch(this, logo, "", "", 107);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sinalogin_bind_activity);
        logo = getIntent().getStringExtra("logo");

        accessToken = WeiboHelper.getAccessToken();
        nickname = WeiboHelper.getUserName();
        uid = WeiboHelper.getUid();

        Button topbarLeft = (Button) findViewById(R.id.topbar_leftbutton);
        topbarLeft.setOnClickListener(this);
        ((TextView) findViewById(R.id.topbar_centertext)).setText("新浪微博登录");
        findViewById(R.id.title_line).setVisibility(View.GONE);

        headImage = (WengHeadImageView) findViewById(R.id.logo_image);
        headImage.setStyle(3);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
        Button mRegister = (Button) findViewById(R.id.register_button);
        Button mLogin = (Button) findViewById(R.id.login_button);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        // The greeting uses the Weibo nickname, and the avatar comes from the "logo" extra.
        welcomeText.setText("你好，" + nickname);
        headImage.setImageUrl(logo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
