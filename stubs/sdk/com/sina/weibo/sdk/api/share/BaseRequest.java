// Stand-in for a request from the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
}
