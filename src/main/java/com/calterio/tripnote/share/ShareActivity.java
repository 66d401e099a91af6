/*
 * Shows a share chooser for one travel note and sends each choice to Weibo or WeChat. start puts
 * the note id, url and description into the launch intent, and onCreate reads them back, looks up
 * a cached thumbnail by url, builds both SDK clients, passes the launch intent to the Weibo SDK,
 * wires the buttons and asks the server for the note's share text. ShareActivityCallback later
 * writes that text into shareContent. Weibo SDK callbacks that arrive through onNewIntent end in
 * onRequest or onResponse, and both close the screen.
 */
package com.calterio.tripnote.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.ImageCache;
import com.calterio.wengbase.util.StatsUtils;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Share chooser for one note: the Weibo button opens a compose screen, the WeChat buttons send a
 * web page message, and the activity hands each incoming intent to weiboShareAPI for both of the
 * interfaces it implements.
 */
public class ShareActivity extends Activity implements View.OnClickListener,
		IWeiboHandler.Request, IWeiboHandler.Response {

	/**
	 * Created and registered with AppConfig.wechatAppId in onCreate; shareToWeChat depends on that
	 * registration.
	 */
	private IWXAPI wxApi;
	/**
	 * Set in onCreate before the first handleWeibo calls, and onNewIntent relies on it already
	 * existing.
	 */
	private IWeiboShareAPI weiboShareAPI;

	private Button sinaButton;
	private Button wechatSessionButton;
	private Button wechatTimelineButton;

	/**
	 * Looked up in ImageCache by url, so it is null when nothing is cached for that key.
	 */
	private Bitmap thumbnail;
	private String url;
	private String noteId;
	private String description;
	/**
	 * Package-private so ShareActivityCallback can fill it; it stays null until the request
	 * succeeds, and a Weibo tap before then passes null on.
	 */
	String shareContent;

	private void fetchShareContent() {
		ShareContentRequest request = new ShareContentRequest();
		request.setNoteId(noteId);
		DataRequestTask task = request.newRequest();
		// The callback keeps a reference to this activity so it can write shareContent when the
		// task finishes.
		RequestManager.getInstance().enqueueUpload(task, new ShareActivityCallback(this));
	}
	
	/**
	 * onClick passes WXSceneSession for button2 and WXSceneTimeline for button3 as sendFlag. The
	 * thumbnail is attached only while the cached bitmap exists and is not recycled, and it is
	 * scaled to 150x150.
	 */
	private void shareToWeChat(int sendFlag) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The page link is built from noteId alone; the url field is not used here.
		webpage.webpageUrl = String.format("http://youji.m.tripsite.example/i/%s.html", noteId);
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = description;
		msg.title = "分享游记";
		if (thumbnail != null && !thumbnail.isRecycled()) {
			// createScaledBitmap returns a new 150x150 bitmap, so the cached thumbnail itself is
			// not resized.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumbnail, 150, 150, true));
		}
		msg.mediaObject = webpage;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, tags the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = sendFlag;
		wxApi.sendReq(req);
	}
	
	/**
	 * The extra keys must match the ones onCreate reads: "description", "noteid" and "url".
	 */
	public static void start(Context context, String id, String url, String description) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("description", description);
		intent.putExtra("noteid", id);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	/**
	 * @see {@link Activity#onNewIntent}
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Without setIntent, getIntent would still return the launch intent and the SDK would
		// handle the old data twice.
		setIntent(intent);

		// 将新的 Intent 交给微博 SDK 处理
		weiboShareAPI.handleWeiboRequest(getIntent(), this);
		weiboShareAPI.handleWeiboResponse(getIntent(), this);
	}
	
	@Override
	public void onRequest(BaseRequest request) {
		// Any incoming Weibo request just closes the chooser.
		finish();
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Codes other than OK, cancel and fail show no toast, but the screen still finishes below.
		switch (response.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            AppUtils.showToast("成功！！");
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
        	AppUtils.showToast("用户取消！！");
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
        	AppUtils.showToast(response.errMsg+":失败！！");
            break;
        default:
            break;
        }
		finish();
	}

	@Override
	public void onClick(View v) {
		// R.id.view, the backdrop wired in onCreate, and any other id reach default and finish.
		switch (v.getId()) {
		case R.id.button:
			// url is passed as the image url, so ShareSinaActivity shows the same image that keyed
			// the thumbnail lookup.
			WeiboHelper.share(this, weiboShareAPI, noteId, url, shareContent);
			StatsUtils.trackShare(this, 0);
			finish();
			break;
	
		case R.id.button2:
			// 冒泡到朋友
			shareToWeChat(SendMessageToWX.Req.WXSceneSession);
			StatsUtils.trackShare(this, 1);
			break;
		case R.id.button3:
			shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
			StatsUtils.trackShare(this, 2);
			break;
		default:
			finish();
			break;
		}
		// This runs after every branch, so the WeChat buttons close the chooser only when the flag
		// is set.
		if (AppConfig.closeShareOnClick) {
			finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);

		description = getIntent().getStringExtra("description");
		noteId = getIntent().getStringExtra("noteid");
		url = getIntent().getStringExtra("url");
		// url is the cache key; a miss leaves thumbnail null, and shareToWeChat then sends no
		// thumb image.
		thumbnail = ImageCache.getInstance().getBitmap(url);
		AppLog.error("" + thumbnail, url);
		if (thumbnail != null) {
			
		}

		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
		wxApi.registerApp(AppConfig.wechatAppId);
		// The Weibo API must exist before the two handle calls below read the launch intent.
		weiboShareAPI = WeiboHelper.createShareAPI(this);
		// 将启动本页面的 Intent 交给微博 SDK 处理
		weiboShareAPI.handleWeiboRequest(getIntent(), this);
		weiboShareAPI.handleWeiboResponse(getIntent(), this);
		
		sinaButton = ((Button)findViewById(R.id.button));//Button
		wechatSessionButton = ((Button)findViewById(R.id.button2));//Button
		wechatTimelineButton = ((Button)findViewById(R.id.button3));//Button
		
		sinaButton.setOnClickListener(this);
		wechatSessionButton.setOnClickListener(this);
		wechatTimelineButton.setOnClickListener(this);
		
		findViewById(R.id.view).setOnClickListener(this);
		
		// Started last, after the clients and views are set up, because the callback may write
		// shareContent at any time after this.
		fetchShareContent();
	}

	/**
	 * @see {@link Activity#onResume}
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
