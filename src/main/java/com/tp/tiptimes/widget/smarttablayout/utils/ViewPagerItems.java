package com.tp.tiptimes.widget.smarttablayout.utils;

import android.content.Context;

/**
 * A container and factory class for view pager items.
 */
public class ViewPagerItems extends PagerItems<ViewPagerItem> {

    public ViewPagerItems(Context context) {
        super(context);
    }


    /**
     * Begin a chained build operation for PagerItems
     *
     * @param context a context used for retrieving strings provided as ids.
     * @see Creator#create()
     */
    public static Creator with(Context context) {
        return new Creator(context);
    }

    /**
     * A builder class that exposes a chained syntax for building PagerItems.
     * Normally created by the {@link ViewPagerItems#with(Context)} method.
     */
    public static class Creator {
        private final ViewPagerItems mItems;

        public Creator(Context context) {
            // Each Creator fills one list, and create() returns that same instance, so adding
            // after create() still changes the returned list.
            mItems = new ViewPagerItems(context);
        }

        /**
         * Adds a ViewPagerItem whose title is the string resource {@code title}
         * and returns this Creator instance for chaining.
         */
        public Creator add(int title, int resource) {
            // The title is resolved once, when the item is added, using the list's context; an
            // unknown string id throws from getString.
            mItems.add(ViewPagerItem.of(mItems.getContext().getString(title), resource));
            return this;
        }

        /**
         * Adds a ViewPagerItem for the argument parameters to the underlying ArrayList
         * and returns this Creator instance for chaining.
         */
        public Creator add(int title, float width, int resource) {
            mItems.add(ViewPagerItem.of(mItems.getContext().getString(title), width, resource));
            return this;
        }

        /**
         * Adds the argument ViewPagerItem to the underlying ArrayList and returns this Creator
         * instance for chaining.
         */
        public Creator add(ViewPagerItem item) {
            mItems.add(item);
            return this;
        }


        /**
         * finishes the chained build operation, returning a ViewPagerItems instance.
         */
        public ViewPagerItems create() {
            return mItems;
        }

    }

}
