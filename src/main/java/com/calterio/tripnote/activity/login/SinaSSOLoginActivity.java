/*
 * Runs Weibo single sign-on in one of two modes set by the logintype extra: 1 signs into the app
 * and 2 binds Weibo to the current account. onCreate starts the SsoHandler. The SDK result is
 * forwarded from onActivityResult to the handler, which calls authListener, and authListener
 * queues a login or bind request. Replies arrive in onMessage, which opens the main screen, passes
 * to the bind screen under request code 106, or finishes.
 */
package com.calterio.tripnote.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.share.WeiboHelper;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppUtils;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

public class SinaSSOLoginActivity extends BaseActivity {

    public static final String TAG = SinaSSOLoginActivity.class.getSimpleName();

    /**
     * 1 微博登录 2 微博绑定
     */
    int loginType;

    /**
     * SSO授权认证实例
     */
    private SsoHandler ssoHandler;

    /**
     * Uses startActivity, not startActivityForResult, and passes only the mode in the logintype
     * extra.
     */
    public final static void launch(Activity activity, int loginType) {
        if (activity != null) {
            Intent intent = new Intent(activity, SinaSSOLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("logintype", loginType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onMessage(int type, DataRequestTask dataTask) {
        switch (type) {
            case 1:
                // No progress indicator is shown while a request runs.
                break;
            case 2:
                if (loginType==1) {
                    SinaSsoLoginRequest request = (SinaSsoLoginRequest) dataTask.getCallback();
                    if (request !=null && request.getStatus() == 1) {
                        // A status-1 login counts as complete only when the parsed user has a
                        // non-empty uid. The account is then updated, the main screen opens and
                        // this screen closes.
                        if (request.userInfo!=null && !TextUtils.isEmpty(request.userInfo.uid)) {
                            AppConfig.account.updateFrom(request.userInfo);
                            Navigation.openMainActivity(this);
                            finish();
                        } else {
                            // With status 1 but no uid, the Weibo avatar is handed to the bind
                            // screen under request code 106, and onActivityResult closes this
                            // screen when that one returns RESULT_OK.
                            SinaLoginBindActivity.start(this, request.sinaLogo,106);
                        }
                    } else {
                        AppUtils.showToast(request.getInfo());
                    }
                } else if (loginType==2) {
                    // In bind mode, status 1 alone closes the screen with RESULT_OK; nothing from
                    // the reply body is used.
                    SinaSsoBindRequest request = (SinaSsoBindRequest) dataTask.getCallback();
                    if (request !=null && request.getStatus()==1) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppUtils.showToast(request.getInfo());
                    }
                }
                break;
            case 3:
                // A network failure shows a toast but leaves the screen open.
                AppUtils.showToast(dataTask.getError().getMessage());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 106 comes from the bind screen, and only RESULT_OK closes this screen; other
        // codes fall through untouched.
        if (requestCode==106) {
            if (resultCode==RESULT_OK){
                finish();
            }
        }

        // SSO 授权回调
        if (ssoHandler != null) {
            // Each result, 106 included, is also passed to the SSO handler, which is what triggers
            // authListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sinassologin_activity);
        // authListener is a field initializer, so it already exists when authorize runs below. A
        // loginType other than 1 or 2 makes the listener queue no request.
        loginType = getIntent().getExtras().getInt("logintype");

        // 创建 SSO 授权实例
        ssoHandler = new SsoHandler(this, WeiboHelper.createAuthInfo());

        // 设置 SSO 授权监听器
        ssoHandler.authorize(authListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 微博认证授权回调。
     * SSO 授权时，需要在 {@link #onActivityResult} 中把结果交给 ssoHandler 后，该回调才会被执行。
     */
    public WeiboAuthListener authListener = new SinaSsoAuthListener(this);
}
