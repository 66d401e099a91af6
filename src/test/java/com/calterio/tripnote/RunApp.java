package com.calterio.tripnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calterio.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher would, against the API stand-in, and prints each screen it goes to
 * with its visible texts, ending with "SCREEN: <class>". Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Throws if no launcher activity is declared, and takes the first match if there are
		// several.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, info.activityInfo.name);
		Activity screen = Screens.open(launch);
		// The loop ends only when a settled screen has started nothing. Each screen replaces the
		// previous one as the last printed.
		while (true) {
			settle();
			print(screen);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				break;
			}
			screen = Screens.open(next);
		}
		System.out.println("SCREEN: " + screen.getClass().getName());
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : Screens.texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}

	/**
	 * Lets the screen's requests come back. The start screen sets the app up on a thread of its own:
	 * wait for it before its 1 s delay runs out, as the delay means to.
	 */
	private static void settle() throws InterruptedException {
		Screens.awaitInit();
		for (int i = 0; i < 20; i++) {
			// Twenty rounds move the main looper forward 2 s in total. The 50 ms real sleeps give
			// requests on real threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}
}
