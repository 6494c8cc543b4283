/*
 * A pager page described by a title, a width share and a layout resource id; the two-argument of
 * uses the default width 1.
 */
package com.tp.tiptimes.widget.smarttablayout.utils;

/**
 * A page shown from a layout resource.
 */
public class ViewPagerItem extends PagerItem {

    private final int resource;

    protected ViewPagerItem(CharSequence title, float width, int resource) {
        super(title, width);
        this.resource = resource;
    }

    public static ViewPagerItem of(CharSequence title, int resource) {
        return of(title, DEFAULT_WIDTH, resource);
    }

    public static ViewPagerItem of(CharSequence title, float width, int resource) {
        return new ViewPagerItem(title, width, resource);
    }
}
