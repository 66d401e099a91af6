/*
 * Covers the settings screen and the screens it opens, each test starting from a fresh app with a
 * logged-in user. It checks that the Wi-Fi-only box controls
 * PublishPayloadBuilder.isUploadAllowed, that push switches round-trip to the server and Prefs,
 * and where the outbound rows lead. It then covers feedback sending and its failure, and the About
 * screen's update button and guide replay. Finally it checks that logout clears the session and
 * cached lists, and that a toggle refused by the server keeps its box.
 */
package com.calterio.tripnote.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.GuideActivity;
import com.calterio.tripnote.activity.login.LoginActivity;
import com.calterio.tripnote.activity.publish.PublishPayloadBuilder;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * The user JSON from setUp; the refused-toggle test uses its oauth_token to end the session on
	 * the server.
	 */
	private JSONObject user;

	@Before
	public void setUp() {
		Screens.fresh();
		user = Screens.loggedIn();
	}

	@Test
	public void switchesAndLinks() throws Exception {
		SettingActivity setting = Screens.open(SettingActivity.class, new Intent());
		// Wi-Fi only is off until chosen, for the settings screen and the upload check alike
		CheckBox wifi = (CheckBox) setting.findViewById(R.id.wifi_checkBox);
		assertFalse(wifi.isChecked());
		// While the box is unchecked, uploads are allowed; checking it makes isUploadAllowed false
		// under the test network.
		assertTrue(PublishPayloadBuilder.isUploadAllowed());
		wifi.performClick();
		assertFalse(PublishPayloadBuilder.isUploadAllowed());

		// a push switch is toggled on the server and shows the value it answers
		CheckBox note = (CheckBox) setting.findViewById(R.id.note_checkBox);
		assertTrue(note.isChecked());
		note.performClick();
		// The box flips only after the server answers, and Prefs "push_info" follows the same
		// value.
		Screens.await(() -> !Prefs.getBoolean("push_info") && !note.isChecked());
		note.performClick();
		Screens.await(() -> Prefs.getBoolean("push_info") && note.isChecked());

		// the newer version on the server shows on the about row
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_about_update).getVisibility());
		Screens.click(setting, R.id.setting_comment);
		// Rating opens a market URI carrying the app's package name.
		assertEquals(Uri.parse("market://details?id=com.calterio.tripnote"), Screens.awaitStarted().getData());
		Screens.click(setting, R.id.setting_share);
		assertEquals(setting.getString(R.string.share_sms), Screens.awaitStarted().getStringExtra("sms_body"));
		Screens.click(setting, R.id.setting_feedback);
		assertEquals(FeedbackActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		Screens.click(setting, R.id.setting_about);
		assertEquals(AboutActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentOrReportsFailure() throws Exception {
		FeedbackActivity feedback = Screens.open(FeedbackActivity.class, new Intent());
		Button send = (Button) feedback.findViewById(R.id.ok);
		// Send stays disabled until both the content and the mobile fields are typed.
		assertFalse(send.isEnabled());
		Screens.type(feedback, R.id.content, "great app");
		Screens.type(feedback, R.id.mobile, "13800000000");
		assertTrue(send.isEnabled());

		// no connection: the failure is told and the screen stays
		int deadPort;
		// Binds a free port and closes it at once, so nothing is listening there when the request
		// is routed through it.
		try (ServerSocket s = new ServerSocket(0)) {
			deadPort = s.getLocalPort();
		}
		// Pointing the HTTP proxy port at the closed port makes the feedback request fail to
		// connect.
		System.setProperty("http.proxyPort", String.valueOf(deadPort));
		send.performClick();
		Screens.await(() -> feedback.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());

		// After StandIn.start the second send succeeds, and the server's last Report call holds
		// both typed fields.
		StandIn.start();
		send.performClick();
		Screens.await(() -> feedback.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		assertEquals("great app", StandIn.last("Report").getString("content"));
		assertEquals("13800000000", StandIn.last("Report").getString("mobile"));
	}

	private static void swipe(View page, int fromY, int toY) {
		// A down at fromY and an up at toY with no moves in between; 500 to 100 is an upward swipe
		// of 400 px.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void aboutOffersTheNewVersionAndReplaysTheGuide() throws Exception {
		AboutActivity about = Screens.open(AboutActivity.class, new Intent());
		assertEquals("当前版本：V" + AppConfig.versionName, ((TextView) about.findViewById(R.id.version_name)).getText());
		Button update = (Button) about.findViewById(R.id.version_code_button);
		assertEquals("下载最新版本  V1.1", update.getText().toString());
		update.performClick();
		assertEquals(Uri.parse(AppConfig.updateUrl), Screens.awaitStarted().getData());

		Screens.click(about, R.id.about_icon);
		GuideActivity guide = (GuideActivity) Screens.open(Screens.awaitStarted());
		// One swipe on each of the first three pages moves the guide on to the fourth.
		int[] pages = { R.id.guide_first, R.id.guide_second, R.id.guide_third };
		for (int page : pages) {
			if (page != pages[0]) {
				Thread.sleep(1600); // the guide takes one swipe per 1.5 s of wall time
			}
			swipe(guide.findViewById(page), 500, 100);
			if (page == pages[1]) { // the second page's figures stay while they animate out
				assertEquals(View.VISIBLE, guide.findViewById(R.id.sigeriji).getVisibility());
			}
			// Advances the main looper's clock by 2 s so the page change can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_fourth).getVisibility());
		// the last page ends by itself and, opened from About, only closes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void logoutEndsTheSessionAndOpensLoginAlone() throws Exception {
		// Puts a cached list file under the cache folder for id 0; logout must delete it.
		File cached = new File(AppUtils.getCachePath("/ModelCache/0/sys_msg_list.dat"));
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		SettingActivity setting = Screens.open(SettingActivity.class, new Intent());
		Screens.click(setting, R.id.setting_logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent login = Screens.awaitStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Both flags must be set, so that login starts in a new task with the earlier screens
		// cleared.
		int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(newTask, login.getFlags() & newTask);
		assertTrue(setting.isFinishing());
		assertFalse(AppConfig.account.isLoggedIn());
		// The stored loginUid is emptied, so the default is returned.
		assertEquals("", Prefs.getStringOrDefault("loginUid", ""));
		assertFalse("the user's cached lists go with the user", cached.exists());
	}

	@Test
	public void refusedToggleKeepsTheBoxAndAsksToLogInAgain() throws Exception {
		// Ends the session on the server while the app still holds the token, so the next toggle
		// is refused.
		StandIn.call("T", "Logout", user.getString("oauth_token"));
		SettingActivity setting = Screens.open(SettingActivity.class, new Intent());
		CheckBox note = (CheckBox) setting.findViewById(R.id.note_checkBox);
		note.performClick();
		Dialog needLogin = Screens.awaitDialog("请先登录");
		// The box goes back to checked after the refusal, and push_info stays true.
		Screens.await(note::isChecked);
		assertTrue(Prefs.getBoolean("push_info"));

		needLogin.findViewById(R.id.alert_dialog_positive_button).performClick();
		assertEquals(LoginActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		// Confirming the dialog opens login, and the account is no longer logged in.
		assertFalse(AppConfig.account.isLoggedIn());
	}
}
