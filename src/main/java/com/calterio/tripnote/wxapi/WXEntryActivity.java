/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI, which calls back onReq for a message opened from WeChat or onResp for the result of a
 * share. onReq takes a URI from the app-extend object's extInfo. It either runs that URI directly
 * as an Action or, for a "#gotopage?" link, first rebuilds it into a Navigator action URI. Both
 * callbacks finish the activity, so it stays alive only long enough to route one event.
 */
package com.calterio.tripnote.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.action.Action;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.UrlUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent depends on it already existing because it calls handleIntent on
     * it.
     */
    private IWXAPI api;
    /**
     * This activity starts no data requests of its own, so request results are ignored.
     */
    @Override
    protected void onMessage(int what, DataRequestTask httpRequest) {
    }
    @Override
    public void onReq(BaseReq req) {
        // Any other request type skips straight to finish().
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxMediaMessageRequest = (ShowMessageFromWX.Req)req;
            // Expects the message's media object to be a WXAppExtendObject; its extInfo string
            // carries the link to open.
            WXAppExtendObject ext = (WXAppExtendObject) wxMediaMessageRequest.message.mediaObject;
            if (ext != null && ext.extInfo != null) {
                String uri = ext.extInfo;
                // A URI already in the app's action scheme goes to Action.create unchanged. create
                // can return null when it cannot map the category, and then nothing runs.
                if (uri.contains("wengweng://?ac=")){
                    Action action = Action.create(uri);
                    if (action != null) {
                        action.execute(this);
                    }

                } else {
                    // Example: for "...#gotopage?page=wengdetail&name=bob", the text after the
                    // marker, "page=wengdetail&name=bob", is parsed as a query string.
                    if (uri.contains("#gotopage?")){
                        String key = "#gotopage?";
                        int pos = uri.indexOf(key);
                        if (pos>=0){
                            String uri2 = uri.substring(pos+key.length(),uri.length());
                            HashMap params = UrlUtils.parseQuery(uri2);
                            String target = (String)params.get("page");
                            if ("wengdetail".equals(target)){
                                String wengid = (String)params.get("");
                                String ownername = (String)params.get("name");
                                // Both values are URL-encoded so that spaces or '&' in them do not
                                // break the rebuilt query.
                                String uri3 = "wengweng://?ac=Navigator&sc=wnw&wengID="+ URLEncoder.encode(wengid)+"&userName="+URLEncoder.encode(ownername);
                                Action action = Action.create(uri3);
                                action.execute(this);
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not the request was handled, so the activity never stays open after a
        // request.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResponse) {
        String result;

        // Maps the share result code to a toast text; denial, cancellation and success each have
        // their own message.
        switch (baseResponse.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享到微信被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享到微信";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "成功分享到微信";
                break;
            default:
                result = "";
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before handleIntent; the app id from AppConfig identifies this app to the SDK.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Keeps getIntent() matching the latest launch, because a reused activity would otherwise
        // still return the first intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
