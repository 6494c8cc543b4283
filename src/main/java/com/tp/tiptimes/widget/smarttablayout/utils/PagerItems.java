/*
 * Base list of pager items that also keeps the Context given at construction, so subclasses and
 * builders can resolve resources through getContext().
 */
package com.tp.tiptimes.widget.smarttablayout.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * A container class for Pager Items
 */
public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {

    private final Context mContext;

    protected PagerItems(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

}
