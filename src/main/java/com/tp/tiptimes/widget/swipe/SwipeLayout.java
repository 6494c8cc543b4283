package com.tp.tiptimes.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Child 0 is the view beneath (e.g. a delete button, placed at the right), child 1 the surface.
 * Dragging the surface to the left reveals the view beneath; past half its width it opens.
 * The drag starts from a touch that a child takes (e.g. a clickable surface), so taps that no
 * child takes still reach the row.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<OnLayout>();
    private final int mTouchSlop;
    private boolean mOpen, mDragging;
    private float mDownX, mDownY, mStartX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.add(l);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        boolean changed = mOpen != open;
        mOpen = open;
        move(open ? -getChildAt(0).getWidth() : 0);
        if (changed) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
                if (open) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
    }

    /** Puts the surface at x (0 closed, minus the width beneath open); the view beneath shows only when uncovered. */
    private void move(float x) {
        getChildAt(1).setTranslationX(x);
        getChildAt(0).setVisibility(x == 0 && !mOpen ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mDragging) {
            for (OnLayout l : mOnLayoutListeners) {
                l.onLayout(this);
            }
            move(mOpen ? -getChildAt(0).getWidth() : 0);
        }
    }

    /** Starts a drag once the finger has gone sideways further than up or down. */
    private boolean drag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragging) {
            move(Math.max(-getChildAt(0).getWidth(), Math.min(0, mStartX + dx)));
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStartX = getChildAt(1).getTranslationX();
            mDragging = false;
            return false;
        case MotionEvent.ACTION_MOVE:
            return drag(ev);
        }
        return false;
    }

    /** Gets the moves once onInterceptTouchEvent has taken the drag from the touched child. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            drag(ev);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                setOpen(getChildAt(1).getTranslationX() < -getChildAt(0).getWidth() / 2f);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
