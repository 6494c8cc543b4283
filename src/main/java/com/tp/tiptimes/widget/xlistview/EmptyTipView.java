package com.tp.tiptimes.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown by XListView while its list has no rows: a progress bar with a loading text, or a text
 * that a tap (wired by the screen) retries. Child 0 is the ProgressBar, child 1 the TextView.
 */
public class EmptyTipView extends LinearLayout {

	private final ProgressBar mBar;
	private final TextView mText;
	private boolean mProgress;

	public EmptyTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mBar = new ProgressBar(context);
		addView(mBar);
		mText = new TextView(context);
		mText.setTextColor(0xff888888);
		mText.setGravity(Gravity.CENTER);
		addView(mText);
		show(true);
	}

	/** progress: loading; otherwise the failure text that a tap retries. */
	public void show(boolean progress) {
		set(progress, progress ? "正在加载..." : "加载失败，点击重试");
	}

	/** After a load that gave no rows. */
	void showEmpty() {
		set(false, "暂无数据，点击刷新");
	}

	private void set(boolean progress, String text) {
		mProgress = progress;
		mBar.setVisibility(progress ? VISIBLE : GONE);
		mText.setText(text);
		setVisibility(VISIBLE);
	}

	public boolean isProgress() {
		return mProgress;
	}
}
