package com.tp.tiptimes.widget.swipe.util;

/**
 * How SwipeLayout close when you open another one.
 */
public class Attributes {
    /**
     * Chooses whether opening one SwipeLayout closes others already open.
     */
    public enum Mode{
        /**Single:
         * open another, close current*/
        Single,

        /**Multiple:
         * this will let the opened SwipeLayout open
         */
        Multiple
    }

}
