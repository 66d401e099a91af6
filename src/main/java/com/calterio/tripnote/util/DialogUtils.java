/*
 * Builds the app's custom dialogs and wires each one to small listener classes that report back
 * through callback interfaces, keyed by a request code the caller supplies. The confirm, button
 * and two-button variants all funnel through showThreeButtonDialog into showWarningDialog, which
 * shows only the buttons whose label is non-empty. Text-input, single-choice and date-picker
 * dialogs are built separately. No method calls show(), so callers must show the returned Dialog
 * themselves. selectedIndex is static state written by the single-choice dialog and its item
 * listener.
 */
package com.calterio.tripnote.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;

import java.util.Calendar;

public class DialogUtils {
    // Index last chosen in the single choice dialog
    public static int selectedIndex = 0;

    /**
     * A two-button dialog labelled with the yes and no string resources, where yes is the positive
     * button.
     */
    public static Dialog showConfirmDialog(Context context, int requestCode, String title,
                                           String msg, WarningCallback listener) {
        return showTwoButtonDialog(context,requestCode,title,msg,context.getString(R.string.yes),context.getString(R.string.no),listener);
    }

    /**
     * Same as showTwoButtonDialog under another name, with labels chosen by the caller.
     */
    public static Dialog showButtonDialog(Context context, int requestCode, String title,
                                            String msg, String positiveText, String negativeText, WarningCallback listener) {
        return showTwoButtonDialog(context, requestCode, title, msg, positiveText, negativeText,
                listener);
    }

    /**
     * Always passes dismissable as true, so a cancel reports onNegativeClick and closes the
     * dialog.
     */
    public static Dialog showThreeButtonDialog(Context context, int requestCode, String title,
                                               String msg, String positiveText, String negativeText, String neutralText, WarningCallback listener) {
        return showWarningDialog(context, requestCode, title, msg, positiveText, negativeText, neutralText,
                listener, true);
    }

    /**
     * dismissable decides what a cancel does. When true, WarningCancelListener reports
     * onNegativeClick and dismisses. When false, that listener does nothing, so the cancel reports
     * no callback. A null or empty title hides the title panel.
     */
    public static Dialog showWarningDialog(Context context, int requestCode, String title,
                                            String msg, String positiveText, String negativeText, String neutralText, WarningCallback listener, boolean dismissable) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.alert_dialog_warning_info, null);

        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_message)).setText(msg);

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Clearing the window title and hiding the panel keeps an empty header from taking up
        // space.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitle(null);
            view.findViewById(R.id.titlePanel).setVisibility(View.GONE);
        }

        // Dims the screen behind the dialog to 0.8. The FLAG_DIM_BEHIND flag is what makes
        // dimAmount take effect.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);

        // The buttons call dismiss(), not cancel(), so this listener only sees cancels from
        // outside the buttons, such as the back key.
        dialog.setOnCancelListener(new WarningCancelListener(dismissable, context, requestCode, listener, dialog));

        // Each button is made visible only when its label is non-empty. For example,
        // showTwoButtonDialog passes a null neutral label, so the neutral button keeps whatever
        // state the layout gives it.
        if (!TextUtils.isEmpty(positiveText)) {
            Button confirmButton = (Button) view.findViewById(R.id.alert_dialog_positive_button);
            confirmButton.setText(positiveText);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new WarningPositiveListener(context, requestCode, listener, dialog));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            Button cancelButton = (Button) view.findViewById(R.id.alert_dialog_negative_button);
            cancelButton.setText(negativeText);
            cancelButton.setVisibility(android.view.View.VISIBLE);
            cancelButton.setOnClickListener(new WarningNegativeListener(context, requestCode, listener, dialog));
        }
        if (!TextUtils.isEmpty(neutralText)) {
            Button neutralButton = (Button) view.findViewById(R.id.alert_dialog_neutral_button);
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(android.view.View.VISIBLE);
            neutralButton.setOnClickListener(new WarningNeutralListener(context, requestCode, listener, dialog));
        }
        return dialog;
    }

    /**
     * title must not be null. An empty title is allowed and hides the title row and its divider. A
     * limitLength above 0 caps the input; 0 or less leaves it unlimited. defaultVal prefills the
     * box.
     */
    public static Dialog showTextInputDialog(Context context, int requestCode, String title,
                                             String hint, String hintOnInputBox, String defaultVal, boolean isPasswordInput,
                       TextInputCallback listener, int limitLength) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.alert_dialog_text_entry, null);

        // Only null throws. An empty string passes and just hides the title views below.
        if (title == null) {
            throw new RuntimeException("Must provide a hint string for input dialog");
        }

        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.title_line).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);

        TextView hintTv = (TextView) view.findViewById(R.id.tv_hint);
        hintTv.setText(hint);

        EditText input = (EditText) view.findViewById(R.id.et_input);
        // Password mode replaces the whole input type, so typed characters are masked.
        if (isPasswordInput) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        input.setHint(hintOnInputBox);

        if (limitLength > 0) {
            // setFilters replaces any filters set in the layout. For example, a limitLength of 20
            // stops typed or pasted text at 20 characters.
            InputFilter[] filters = { new InputFilter.LengthFilter(limitLength) };
            input.setFilters(filters);
        }
        input.setText(defaultVal);

        // Places the cursor after the prefilled text so that typing appends to it. This is skipped
        // for a null or empty default.
        if (!TextUtils.isEmpty(defaultVal)) {
            input.setSelection(defaultVal.length());
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(view);
        // DialogCancelListener reports onDismissed on every cancel, including the cancels
        // triggered by the OK and Cancel buttons.
        dialog.setOnCancelListener(new DialogCancelListener(context, requestCode, listener));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setTitle(title);

        Button confirmButton = (Button) view.findViewById(R.id.alert_dialog_positive_button);
        confirmButton.setText(R.string.ok);
        confirmButton.setVisibility(android.view.View.VISIBLE);
        // OK reads the text, cancels the dialog and passes the value on; Cancel only cancels.
        confirmButton.setOnClickListener(new TextInputOkListener(input, context, requestCode, listener, dialog));
        Button cancelButton = (Button) view.findViewById(R.id.alert_dialog_negative_button);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(android.view.View.VISIBLE);
        cancelButton.setOnClickListener(new TextInputCancelListener(input, context, requestCode, listener, dialog));
        // The shared layout has a third button, which is hidden because this dialog offers only OK
        // and Cancel.
        view.findViewById(R.id.alert_dialog_neutral_button).setVisibility(View.GONE);

        return dialog;
    }


    /**
     * defaultVal seeds the shared selectedIndex. When it is 0 or more, that row is scrolled to and
     * checked. A negative value shows no checked row and stays in selectedIndex until a row is
     * tapped.
     */
    public static Dialog showSingleChoiceDialog(final Context context, final int requestCode, final CharSequence[] items, int defaultVal, final ChoiceCallback listener) {
        selectedIndex = defaultVal;
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setContentView(R.layout.layout_list_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.listView1);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter uses the dialog's own context, so the row views inflate under the dialog's
        // theme.
        Context dialogCtx = dialog.getContext();
        listView.setAdapter(new ArrayAdapter<CharSequence>(dialogCtx,
                R.layout.list_items, R.id.text1, items));

        listView.setSelected(true);
        if (defaultVal >= 0) {
            listView.setSelection(selectedIndex);
            listView.setItemChecked(selectedIndex, true);
        }
        // Item clicks also cancel the dialog, so ChoiceCancelListener runs after a selection as
        // well as on a back press.
        dialog.setOnCancelListener(new ChoiceCancelListener(context, requestCode, listener, items));
        listView.setOnItemClickListener(new ChoiceItemClickListener(dialog, listener, requestCode, items));
        return dialog;
    }

    /**
     * A defaultDate of 0 or less opens on the current time. Otherwise the picker starts on that
     * time's date in the device's default time zone.
     */
    public static Dialog showDatePickerDialog(final Context context, long defaultDate,
                                              final DateSetCallback listener) {
        Calendar cal = Calendar.getInstance();
        if (defaultDate <= 0) {
            cal.setTimeInMillis(System.currentTimeMillis());
        } else {
            cal.setTimeInMillis(defaultDate);
        }

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is what DatePickerDialog expects, so
        // it is passed unchanged.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The picked date reaches the DateSetCallback through DatePickerListener. No request code
        // or removeDialog is involved here.
        Dialog dlg = new DatePickerDialog(context, new DatePickerListener(listener), year, month, day);
        return dlg;
    }


    /**
     * Passes a null neutral label, so no neutral button is shown, and goes through
     * showThreeButtonDialog, which makes the dialog dismissable.
     */
    public static Dialog showTwoButtonDialog(Context context, int requestCode, String title,
                                               String msg, String positiveText, String negativeText, WarningCallback listener) {
        return showThreeButtonDialog(context,requestCode,title,msg,positiveText,negativeText,null,listener);
    }


}
