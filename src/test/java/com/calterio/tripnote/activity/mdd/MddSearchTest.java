/*
 * Exercises the destination tab of MainActivity. Three buttons start MddListActivity with flags 0,
 * 1 and 2, another button opens a web page, and the search box either lists suggestions or opens a
 * query page. page takes the intent started last, checks that it targets Html5Activity, opens it
 * and returns the address its WebView loaded. Every page check is therefore a full comparison of
 * that address under HOST.
 */
package com.calterio.tripnote.activity.mdd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.wengbase.html5.Html5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MddSearchTest {
	private static final String HOST = "http://m.travelnote.example/mdd/";

	/** The web page that the last started screen shows. */
	private static String page() throws Exception {
		Intent started = Screens.awaitStarted();
		assertEquals(Html5Activity.class.getName(), started.getComponent().getClassName());
		return shadowOf((WebView) Screens.open(started).findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void search(MainActivity main, String keyword) {
		EditText box = (EditText) main.findViewById(R.id.editText);
		box.setText(keyword);
		// Sends the search IME action the way the keyboard's search key does, so no button is
		// involved.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void destinationTabOpensListsPagesAndSearches() throws Exception {
		MainScreens.loggedIn();
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.main_tab_mdd);

		int[] buttons = { R.id.guonei, R.id.guoji, R.id.zhuti };
		// The flag is the button's index in buttons, so the array's order has to match the flag
		// each list expects.
		for (int flag = 0; flag < 3; flag++) {
			Screens.click(main, buttons[flag]);
			Intent list = Screens.awaitStarted();
			assertEquals(MddListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(flag, list.getIntExtra("flag", -1));
		}
		Screens.click(main, R.id.dangji);
		assertEquals(HOST + "now.php", page());

		// suggestions are listed; a name opens its query page
		search(main, "京");
		ListView names = (ListView) main.findViewById(R.id.searchlist);
		// The keyword gives two suggestions; the text views of the first row hold only the matched
		// name.
		Screens.await(() -> names.getAdapter().getCount() == 2);
		assertEquals("[东京]", Screens.texts(names.getAdapter().getView(0, null, names)).toString());
		names.performItemClick(null, 0, 0);
		// The name is form-encoded into the q parameter.
		assertEquals(HOST + "query.php?q=" + URLEncoder.encode("东京"), page());

		// nothing matches: the query page of the keyword, encoded
		search(main, "New York & more");
		// With no suggestion picked, the search opens the query page of the raw keyword. Form
		// encoding turns each space into + and & into %26, so the keyword stays a single
		// parameter.
		assertEquals(HOST + "query.php?q=New+York+%26+more", page());
	}
}
