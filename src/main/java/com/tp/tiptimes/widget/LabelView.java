package com.tp.tiptimes.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small label laid over a corner of a RelativeLayout target.
 */
public class LabelView extends TextView {

	public enum Gravity {
		LEFT_TOP, RIGHT_TOP
	}

	public LabelView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(android.view.Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(2 * pad, pad, 2 * pad, pad);
	}

	/**
	 * Adds this label into the target, distance dp from its top and the side that gravity names.
	 * A label put there before is removed, so a rebound row keeps one.
	 */
	public void setTargetView(View target, int distance, Gravity gravity) {
		RelativeLayout layout = (RelativeLayout) target;
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			if (layout.getChildAt(i) instanceof LabelView) {
				layout.removeViewAt(i);
			}
		}
		int d = (int) (distance * getResources().getDisplayMetrics().density);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(gravity == Gravity.LEFT_TOP ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(d, d, d, d);
		layout.addView(this, lp);
	}
}
