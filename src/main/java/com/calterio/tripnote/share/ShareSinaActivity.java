/*
 * Lets the user edit and post a share text to Weibo for one note. onCreate picks the layout, and
 * when no uid extra is given it reads noteid and imageUrl and shows the image. It then loads the
 * default text through ShareContentRequest. The top-right button posts the edited text through
 * ShareToWeiboRequest. Both requests report back through activityHandler to onMessage, which uses
 * each task's request body to tell the two apart.
 */
package com.calterio.tripnote.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

public class ShareSinaActivity extends BaseActivity implements View.OnClickListener {
    
    private String noteId; 
    private String imageUrl;
    private WebImageView wengImage;
    private String userId;
    private EditText contentEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        userId = getIntent().getStringExtra("uid");
        // start never adds "uid", so screens opened through it always take the else branch; with a
        // uid, noteId and imageUrl stay null.
        if (!TextUtils.isEmpty(userId)) {
            setContentView(R.layout.share_footprint_activity);
        } else {
            setContentView(R.layout.share_sina_activity);
            noteId = getIntent().getExtras().getString("noteid");
            imageUrl = getIntent().getExtras().getString("imageUrl");
            wengImage = (WebImageView) findViewById(R.id.weng_image);
            wengImage.setImageUrl(imageUrl);
        }

        // Both layouts must contain content_edit and the top bar views, since these lookups run
        // for either branch.
        contentEdit = (EditText)findViewById(R.id.content_edit);
        
        findViewById(R.id.topbar_rightbutton).setOnClickListener(this);
        findViewById(R.id.topbar_leftbutton).setOnClickListener(this);
        ((TextView)findViewById(R.id.topbar_rightbutton_text)).setText("分享");
        ((TextView)findViewById(R.id.topbar_centertext)).setText("分享到新浪微博");

        // When noteId is null, as on the uid path, ShareContentRequest sends "0" as the note id.
        loadDefaultContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadDefaultContent() {
        DataRequestTask rt;
        ShareContentRequest request = new ShareContentRequest();
        request.setNoteId(noteId);
        rt = request.newRequest();
        // Results come back as messages to onMessage through activityHandler, not through a
        // callback object.
        RequestManager.getInstance().enqueueWrite(rt, activityHandler);
    }

    public static final void start(Context context, String noteId, String imageUrl) {
        // A null context makes this a no-op.
        if (null != context) {
            Intent intent = new Intent(context, ShareSinaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("noteid", noteId);
            bundle.putString("imageUrl", imageUrl);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected void onMessage(int what, DataRequestTask rt) {
        switch (what) {
        // Code 1 shows a progress message chosen by the request body.
        case 1:
            if (rt.getRequestBody().equals("DefaultForWeibo")) {
            	showProgress("正在获取同步设置");
            } else if (rt.getRequestBody().equals("ShareToWeibo")) {
                showProgress("正在分享");
            }
            break;
            
        // Code 2 hides progress; a status of 1 fills the editor or, for a post, shows the server
        // info and closes, while any other status shows only the info.
        case 2:
            hideProgress();
            if (rt.getRequestBody().equals("DefaultForWeibo")) {
                ShareContentRequest request = (ShareContentRequest) rt.getCallback();
                if (null != request && request.getStatus() == 1) {
                    contentEdit.setText(request.content);
                } else {
                    if (null != request) AppUtils.showToast(request.getInfo());
                }
            } else if (rt.getRequestBody().equals("ShareToWeibo")){
                ShareToWeiboRequest request = (ShareToWeiboRequest) rt.getCallback();
                if (null != request && request.getStatus() == 1) {
                    AppUtils.showToast(request.getInfo());
                    finish();
                } else {
                    if (null != request) AppUtils.showToast(request.getInfo());
                }
            }
            break;
            
        // Code 3 hides progress and shows the task's error message; code 4 only hides progress.
        case 3:
            hideProgress();
            AppUtils.showToast(rt.getError().getMessage());
            break;
            
        case 4:
            hideProgress();
            break;

        default:
            break;
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 105:
            // For request code 105, any result other than RESULT_OK closes this screen.
            if (resultCode != RESULT_OK)
                finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_leftbutton:
            finish();
            break;
        case R.id.topbar_rightbutton:
            // The editor text is read at tap time, so user edits replace the loaded default text.
            ShareToWeiboRequest wrequest = new ShareToWeiboRequest();
            wrequest.setNoteAndContent(noteId, contentEdit.getText().toString());
            DataRequestTask rt = wrequest.newRequest();
            RequestManager.getInstance().enqueueWrite(rt, activityHandler);
            break;

        default:
            break;
        }
    }
}
