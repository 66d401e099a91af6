/*
 * Robolectric tests of DialogUtils.showTextInputDialog on a bare activity. One test records the
 * callback calls produced by the negative and positive buttons. The other checks that the password
 * flag masks the input field.
 */
package com.calterio.tripnote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.calterio.tripnote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	@Test
	public void textInputKeepsTheTextOnlyOnOk() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> calls = new ArrayList<>();
		TextInputCallback callback = new TextInputCallback() {
			@Override
			public void onDismissed(int requestCode) {
				calls.add("dismissed");
			}

			@Override
			public void onTextEntered(int requestCode, String value) {
				calls.add("entered " + value);
			}
		};
		// The negative button is tried first, then the positive one. Each pass opens a fresh
		// dialog with "old" as its text, types "new" and taps the button.
		for (int button : new int[] { R.id.alert_dialog_negative_button, R.id.alert_dialog_positive_button }) {
			Dialog dialog = DialogUtils.showTextInputDialog(host, 1, "Title", "hint", "", "old", false, callback, 0);
			dialog.show();
			((EditText) dialog.findViewById(R.id.et_input)).setText("new");
			dialog.findViewById(button).performClick();
			// Idling the main looper runs anything the click posted, so any callback has fired
			// before the next pass starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Cancel reports only a dismissal. OK reports the entered text and then a dismissal, so
		// the old text is never reported.
		assertEquals("[dismissed, entered new, dismissed]", calls.toString());
	}

	@Test
	public void passwordInputIsMasked() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The callback is null because no button is pressed and only the masking is checked.
		Dialog dialog = DialogUtils.showTextInputDialog(host, 1, "Title", "hint", "", "", true, null, 0);
		EditText input = (EditText) dialog.findViewById(R.id.et_input);
		assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
