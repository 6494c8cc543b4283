/*
 * The popup is built once in the constructor. The listeners are read only when a row is tapped or
 * the window closes, so they can be set at any time before then. A tap notifies the item listener
 * first and then dismisses the window, and each dismissal is passed to the dismiss listener when
 * one is set.
 */
package com.belmevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A popup under its anchor listing the items (its content view is a LinearLayout with one
 * TextView per item). A tap on an item tells the listener its position and closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final PopupWindow mWindow;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context, List<ActionItem> items) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// Converts twelve density-independent pixels to screen pixels, truncated. At density 2.0,
		// pad is 24, so each row gets 48 px left and right and 24 px top and bottom.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			// A final local copy lets each row's listener report its own index; the third row
			// reports 2.
			final int pos = i;
			TextView row = new TextView(context);
			row.setText(items.get(i).getTitle());
			row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).getIcon(), null, null, null);
			row.setTextColor(Color.DKGRAY);
			row.setPadding(2 * pad, pad, 2 * pad, pad);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(QuickAction.this, pos);
					}
					mWindow.dismiss();
				}
			});
			list.addView(row);
		}
		// The last argument makes the window focusable; with the background and outside touch set
		// below, a touch outside the window closes it.
		mWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
