package com.tp.tiptimes.widget.smarttablayout.utils;

/**
 * A page of a pager: its title and its width (a share of the pager, 1 by default).
 */
public abstract class PagerItem {

    protected static final float DEFAULT_WIDTH = 1.f;

    private final CharSequence title;
    private final float width;

    protected PagerItem(CharSequence title, float width) {
        this.title = title;
        this.width = width;
    }

    public CharSequence getTitle() {
        return title;
    }
}
