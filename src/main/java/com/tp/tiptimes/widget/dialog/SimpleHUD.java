/*
 * Keeps one loading dialog in a static field. Each showLoadingMessage first dismisses the previous
 * dialog, then builds a progress bar and a text in code and shows them; dismiss closes the dialog
 * and clears the field.
 */
package com.tp.tiptimes.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One loading dialog at a time: a progress bar and a text.
 */
public class SimpleHUD {

	private static Dialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(pad, 0, 0, 0);
		// A null or empty message hides the text, leaving the progress bar on its own.
		text.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
		root.addView(text);
		dialog.setContentView(root);
		// cancelable decides whether the back key closes the dialog.
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window of a screen that is already gone
			}
		}
		// The field is cleared even when nothing was showing, so a later dismiss does nothing.
		dialog = null;
	}
}
