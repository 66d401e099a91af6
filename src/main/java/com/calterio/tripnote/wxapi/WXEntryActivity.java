package com.calterio.tripnote.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.action.Action;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.UrlUtils;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.m;
import com.tencent.mm.sdk.openapi.n;

import java.net.URLEncoder;
import java.util.HashMap;

public class WXEntryActivity extends BaseActivity implements f {
    private e api;
    @Override
    protected void onMessage(int what, DataRequestTask httpRequest) {
    }
    @Override
    public void a(com.tencent.mm.sdk.openapi.a req) {
        if (req instanceof m) {
            m wxMediaMessageRequest = (m)req;
            WXAppExtendObject ext = (WXAppExtendObject) wxMediaMessageRequest.b.mediaObject;
            if (ext != null && ext.extInfo != null) {
                String uri = ext.extInfo;
                if (uri.contains("wengweng://?ac=")){
                    Action action = Action.create(uri);
                    if (action != null) {
                        action.execute(this);
                    }

                } else {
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
                                String uri3 = "wengweng://?ac=Navigator&sc=wnw&wengID="+ URLEncoder.encode(wengid)+"&userName="+URLEncoder.encode(ownername);
                                Action action = Action.create(uri3);
                                action.execute(this);
                            }
                        }
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void a(b baseResponse) {
        String result;

        switch (baseResponse.a) {
            case -4:
                result = "分享到微信被拒绝";
                break;
            case -2:
                result = "取消分享到微信";
                break;
            case 0:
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
        api = n.a(this, AppConfig.wechatAppId);
        api.a(getIntent(), this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        api.a(intent, this);
    }
}
