/*
 * Builds its whole view tree once in the constructor and hides every part of it. The chained
 * setters fill a part and make it visible, and show and dismiss pass straight to the wrapped
 * Dialog. The order of the addView calls fixes the layout from top to bottom, so a new part must
 * be added at the matching place in the constructor.
 */
package com.tp.tiptimes.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a content view, and two buttons. The views are built in
 * code: the root LinearLayout holds the title, the message, the content frame and the button row
 * (negative, positive); what is not set stays hidden.
 */
public class MaterialDialog {

	private final Dialog mDialog;
	private final TextView mTitle, mMessage;
	private final FrameLayout mContent;
	private final Button mPositive, mNegative;

	public MaterialDialog(Context context) {
		mDialog = new Dialog(context);
		// This must come before setContentView; the title TextView stands in for the window's own
		// title.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// The padding is 20 dp turned into pixels, with half of that at the bottom; at density 2
		// this gives 40 px on three sides and 20 px below.
		root.setPadding(pad, pad, pad, pad / 2);
		mTitle = text(root, 20, Color.BLACK);
		mMessage = text(root, 16, Color.DKGRAY);
		mContent = new FrameLayout(context);
		mContent.setVisibility(View.GONE);
		root.addView(mContent);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		root.addView(buttons);
		mNegative = new Button(context);
		mPositive = new Button(context);
		// mNegative is added first, so it sits to the left of mPositive in the right-aligned row.
		for (Button b : new Button[]{mNegative, mPositive}) {
			b.setVisibility(View.GONE);
			b.setBackgroundColor(Color.TRANSPARENT);
			b.setTextColor(0xff2196f3);
			buttons.addView(b);
		}
		mDialog.setContentView(root);
	}

	private TextView text(LinearLayout root, int size, int color) {
		TextView tv = new TextView(root.getContext());
		tv.setTextSize(size);
		tv.setTextColor(color);
		// The bottom padding is half the root's top padding and spaces each text from the part
		// below it.
		tv.setPadding(0, 0, 0, root.getPaddingTop() / 2);
		tv.setVisibility(View.GONE);
		root.addView(tv);
		return tv;
	}

	public MaterialDialog setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setContentView(View view) {
		// A second call replaces the earlier content view instead of stacking the two.
		mContent.removeAllViews();
		mContent.addView(view);
		mContent.setVisibility(View.VISIBLE);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(mPositive, text, listener);
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(mNegative, text, listener);
	}

	private MaterialDialog button(Button b, String text, View.OnClickListener listener) {
		b.setText(text);
		// The listener replaces any earlier one; a click does not dismiss the dialog unless the
		// listener does so.
		b.setOnClickListener(listener);
		b.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
