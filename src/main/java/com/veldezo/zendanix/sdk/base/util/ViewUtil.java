/*
 * Builds simple views in code rather than from layout resources.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtil {

	/**
	 * The views one under another; null ones are left out.
	 */
	public static LinearLayout column(Context context, View... views) {
		// Padding is 16 dp on every side, for example 32 pixels at density 2.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = ResourceUtil.getDip(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		for (View view : views) {
			// Skipping nulls lets callers pass optional views, such as SdkDialog.closeButton,
			// which is null for dialogs that cannot be cancelled.
			if (view != null) {
				layout.addView(view);
			}
		}
		return layout;
	}

	public static TextView text(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		return view;
	}

	public static EditText edit(Context context, String hint, int inputType) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		edit.setSingleLine(true);
		// Called after setSingleLine so that this input type is the one that applies.
		edit.setInputType(inputType);
		return edit;
	}

	public static EditText password(Context context, String hint) {
		return edit(context, hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public static Button button(Context context, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	public static String value(EditText edit) {
		// The result is trimmed, so input made only of spaces reads as "".
		return edit.getText().toString().trim();
	}
}
