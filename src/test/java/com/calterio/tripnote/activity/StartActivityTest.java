/*
 * Checks where the start screen sends a user with and without a saved account. It then checks that
 * each tab of the main screen shows a page of its own.
 */
package com.calterio.tripnote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.login.LoginActivity;
import com.calterio.tripnote.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** Starts the app and returns the screen it goes to after the start screen's delay. */
	private Intent launch() throws Exception {
		// Clearing the uid in memory means a uid found afterwards must come from what the start
		// screen restores.
		AppConfig.account.uid = null;
		StartActivity start = Screens.open(StartActivity.class, new Intent());
		Screens.awaitInit();
		// One second of looper time covers the start screen's delay before it moves on and
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(true, start.isFinishing());
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loggedOutOpensLogin() throws Exception {
		Screens.fresh();
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void savedAccountOpensMainWithItsPages() throws Exception {
		Screens.fresh();
		JSONObject user = Screens.loggedIn();
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(user.getString("uid"), AppConfig.account.uid);

		MainActivity main = Screens.open(MainActivity.class, next);
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_content);
		// each tab shows its own page: a view that only that page has
		int[][] tabs = { { R.id.main_tab_mdd, R.id.guonei }, { R.id.main_tab_message, R.id.msg_sys_unread_flag },
				{ R.id.main_tab_my, R.id.fans }, { R.id.main_tab_home, R.id.topbar_hot_button } };
		// Each click must disable its tab and leave exactly one page under main_content, holding a
		// view only that page has. The home tab comes last, so a switch back from another page is
		// also covered.
		for (int[] tab : tabs) {
			Screens.click(main, tab[0]);
			assertEquals(false, main.findViewById(tab[0]).isEnabled());
			assertEquals(1, pages.getChildCount());
			assertNotNull(pages.getChildAt(0).findViewById(tab[1]));
		}
	}
}
