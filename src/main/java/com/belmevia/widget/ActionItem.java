package com.belmevia.widget;

import android.graphics.drawable.Drawable;

/**
 * An entry of a QuickAction: a title and an optional icon.
 */
public class ActionItem {

	private String title;
	private Drawable icon;

	public ActionItem(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
