/*
 * Keeps a fragment class by its name so the page can be created later; instantiate builds a new
 * fragment by reflection on each call.
 */
package com.tp.tiptimes.widget.smarttablayout.utils.v4;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tp.tiptimes.widget.smarttablayout.utils.PagerItem;

/**
 * A page shown by a fragment of the given class.
 */
public class FragmentPagerItem extends PagerItem {

    private final String className;

    protected FragmentPagerItem(CharSequence title, float width, String className) {
        super(title, width);
        this.className = className;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, DEFAULT_WIDTH, clazz.getName());
    }

    public Fragment instantiate(Context context) {
        // Fragment.instantiate needs the class to have a public no-argument constructor.
        return Fragment.instantiate(context, className);
    }
}
