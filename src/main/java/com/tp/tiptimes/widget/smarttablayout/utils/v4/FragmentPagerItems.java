package com.tp.tiptimes.widget.smarttablayout.utils.v4;

import android.content.Context;

import com.tp.tiptimes.widget.smarttablayout.utils.PagerItems;

/**
 * A list of fragment pages.
 */
public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(Context context) {
        super(context);
    }
}
