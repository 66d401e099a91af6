// Stand-in for the Weibo handlers of requests and of share responses from the Weibo app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Request {
		void onRequest(BaseRequest request);
	}

	interface Response {
		void onResponse(BaseResponse response);
	}
}
