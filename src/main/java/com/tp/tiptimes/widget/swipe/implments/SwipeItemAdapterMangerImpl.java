/*
 * Attaches per-position listeners to the SwipeLayout inside an adapter item view, and moves them
 * to a new position when a recycled view is reused. initialize adds a SwipeMemory and an
 * OnLayoutListener to the layout and stores both, with the position, in a ValueBox tag keyed by
 * the layout's resource id. updateConvertView reads that tag back and updates all three to the new
 * position. Because of this, initialize must run on a view before updateConvertView is called on
 * it.
 */
package com.tp.tiptimes.widget.swipe.implments;

import android.view.View;
import android.widget.BaseAdapter;

import com.tp.tiptimes.widget.swipe.SwipeLayout;

/**
 * Provides a convenience "Adapter manger". It does not implement any Adapter logic so you should be very careful when
 * using it. By default it provides implementation of {@link SwipeItemMangerImpl#updateConvertView(android.view.View, int)}.
 */
public class SwipeItemAdapterMangerImpl extends SwipeItemMangerImpl {

    protected BaseAdapter mAdapter;

    public SwipeItemAdapterMangerImpl(BaseAdapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public void initialize(View target, int position) {
        int resId = getSwipeLayoutId(position);
        // -1 means this position has no swipe layout, so nothing is attached.
        if (resId != -1) {
            OnLayoutListener onLayoutListener = new OnLayoutListener(position);
            SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
            if (swipeLayout != null) {
                SwipeMemory swipeMemory = new SwipeMemory(position);
                swipeLayout.addSwipeListener(swipeMemory);
                swipeLayout.addOnLayoutListener(onLayoutListener);
                // The box is stored on the view itself, so it travels with the view when the
                // adapter recycles it.
                swipeLayout.setTag(resId, new ValueBox(position, swipeMemory, onLayoutListener));
                mShownLayouts.add(swipeLayout);
            }
        }
    }

    @Override
    public void updateConvertView(View target, int position) {
        int resId = getSwipeLayoutId(position);
        if (resId != -1) {
            SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
            if (swipeLayout != null) {
                ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
                valueBox.swipeMemory.setPosition(position);
                valueBox.onLayoutListener.setPosition(position);
                valueBox.position = position;
            }
        }
    }

    @Override
    public void bindView(View target, int position) {
        // be sure to override {@link SwipeItemAdapterMangerImpl#updateConvertView(android.view.View, int)}
    }
}
