package com.tp.tiptimes.widget.swipe.interfaces;

/**
 * Lets an adapter report which view id holds the SwipeLayout at each position.
 */
public interface SwipeAdapterInterface {
    /**
     * return the {@link com.tp.tiptimes.widget.swipe.SwipeLayout} resource id, int the view item.
     * @param position the item position
     * @return the SwipeLayout resource id
     */
    public int getSwipeLayoutResourceId(int position);
}
