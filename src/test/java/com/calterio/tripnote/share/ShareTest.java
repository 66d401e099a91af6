/*
 * Robolectric tests of the two ways to share a note. setUp resets the screens, logs in and puts a
 * 320x240 bitmap in the image cache under the same url that openShare passes as the cover. The
 * WeChat test taps both WeChat buttons and inspects the requests collected in IWXAPI.sent. It then
 * opens WXEntryActivity once for each reply code and reads the toast it shows. The Weibo test
 * opens the screen that the share screen started, replaces the prefilled text, posts it, and
 * checks what StandIn recorded for ShareToWeibo.
 */
package com.calterio.tripnote.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.wxapi.WXEntryActivity;
import com.calterio.wengbase.util.ImageCache;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * One key serves both the cache entry in setUp and the url extra, so the two must stay in
	 * step.
	 */
	private static final String COVER = StandIn.IMG + "/cover/share.jpg";

	@Before
	public void setUp() {
		Screens.fresh();
		Screens.loggedIn();
		// the note screen that offers sharing has shown the cover, so it is in the memory cache
		ImageCache.getInstance().putBitmap(COVER, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
	}

	private ShareActivity openShare() {
		// Note id 42 is what later appears in the WeChat page url and in the Weibo note field.
		Intent intent = new Intent().putExtra("noteid", "42").putExtra("url", COVER).putExtra("description", "My trip");
		return Screens.open(ShareActivity.class, intent);
	}

	@Test
	public void weChatGetsTheNotePageAndAnswers() throws Exception {
		// sent is a static list, so it still holds requests from earlier tests unless it is
		// cleared here.
		IWXAPI.sent.clear();
		// button2 and then button3 must yield scenes 0 and 1 in that order, because the loop below
		// matches each request's index to its scene.
		Screens.click(openShare(), R.id.button2);
		Screens.click(openShare(), R.id.button3);
		assertEquals(2, IWXAPI.sent.size());
		for (int scene = 0; scene < 2; scene++) {
			SendMessageToWX.Req request = (SendMessageToWX.Req) IWXAPI.sent.get(scene);
			assertEquals(scene, request.scene);
			assertEquals("http://youji.m.tripsite.example/i/42.html", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
			assertEquals("My trip", request.message.description);
			// The 320-pixel cover arrives 150 pixels wide, so the request carries a scaled
			// thumbnail rather than the cached bitmap.
			assertEquals(150, request.message.thumbImage.getWidth());
		}

		// These are parallel arrays: reply codes 0, -2 and -4 (ok, cancelled and denied in
		// BaseResp) each pair with the toast at the same index.
		String[] answers = { "成功分享到微信", "取消分享到微信", "分享到微信被拒绝" };
		int[] codes = { 0, -2, -4 };
		for (int i = 0; i < codes.length; i++) {
			// An intent carrying the error-code extra makes IWXAPI.handleIntent pass the activity
			// a response with that code.
			WXEntryActivity entry = Screens.open(WXEntryActivity.class, new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, codes[i]));
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void weiboPostsTheEditedText() throws Exception {
		ShareActivity share = openShare();
		Screens.click(share, R.id.button);
		// awaitStarted gives the intent that the share screen launched, and opening it gives the
		// Weibo screen.
		ShareSinaActivity sina = (ShareSinaActivity) Screens.open(Screens.awaitStarted());
		TextView content = (TextView) sina.findViewById(R.id.content_edit);
		// The prefilled text is waited for before it is overwritten, so that the edit is not made
		// before the text has appeared.
		Screens.await(() -> content.getText().toString().contains("旅行笔记"));
		content.setText("Look at my trip");
		Screens.click(sina, R.id.topbar_rightbutton);
		Screens.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sina.isFinishing());
		// The posted content is the edited text rather than the prefill, and it is posted together
		// with the note id.
		assertEquals("Look at my trip", StandIn.last("ShareToWeibo").getString("content"));
		assertEquals("42", StandIn.last("ShareToWeibo").getString("note"));

		// The screen is reopened from the same intent to check that the left top-bar button also
		// closes it.
		sina = Screens.open(ShareSinaActivity.class, sina.getIntent());
		Screens.click(sina, R.id.topbar_leftbutton);
		assertTrue(sina.isFinishing());
	}
}
