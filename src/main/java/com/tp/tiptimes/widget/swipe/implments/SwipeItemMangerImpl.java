package com.tp.tiptimes.widget.swipe.implments;

import android.view.View;
import android.widget.BaseAdapter;

import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which position is open, so recycled rows show their own state, and keeps one row
 * open at a time (Attributes.Mode.Single).
 */
public abstract class SwipeItemMangerImpl {

    protected BaseAdapter mBaseAdapter;
    protected Set<Integer> mOpenPositions = new HashSet<Integer>();
    protected Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();

    public SwipeItemMangerImpl(BaseAdapter adapter) {
        mBaseAdapter = adapter;
    }

    public abstract void initialize(View target, int position);

    public abstract void updateConvertView(View target, int position);

    public abstract void bindView(View target, int position);

    public int getSwipeLayoutId(int position) {
        return ((SwipeAdapterInterface) mBaseAdapter).getSwipeLayoutResourceId(position);
    }

    public class ValueBox {
        public OnLayoutListener onLayoutListener;
        public SwipeMemory swipeMemory;
        public int position;

        ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.position = position;
            this.swipeMemory = swipeMemory;
            this.onLayoutListener = onLayoutListener;
        }
    }

    /** Gives a (recycled) layout the state remembered for its position. */
    public class OnLayoutListener implements SwipeLayout.OnLayout {
        private int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            if (mOpenPositions.contains(position)) {
                v.open();
            } else {
                v.close();
            }
        }
    }

    public class SwipeMemory implements SwipeLayout.SwipeListener {
        private int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            for (SwipeLayout s : mShownLayouts) {
                if (s != layout) {
                    s.close();
                }
            }
            mOpenPositions.clear();
            mOpenPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }
    }
}
