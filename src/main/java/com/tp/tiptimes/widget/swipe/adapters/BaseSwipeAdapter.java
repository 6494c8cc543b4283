package com.tp.tiptimes.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.tp.tiptimes.common.DynamicCode;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.swipe.implments.SwipeItemAdapterMangerImpl;
import com.tp.tiptimes.widget.swipe.implments.SwipeItemMangerImpl;
import com.tp.tiptimes.widget.swipe.interfaces.SwipeAdapterInterface;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

import java.util.List;

/**
 * An XListAdapter whose rows may hold a SwipeLayout with the id item_swipe.
 */
public class BaseSwipeAdapter extends XListAdapter implements SwipeAdapterInterface {

	private SwipeItemAdapterMangerImpl mItemManger = new SwipeItemAdapterMangerImpl(this);

	public BaseSwipeAdapter(Controller controller, List data, Class dataClass,
							int resource, String[] dataBind) {
		super(controller, data, dataClass, resource, dataBind);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		Integer id = DynamicCode.viewIdMap.get("item_swipe");
		return id == null ? -1 : id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if (convertView == null) {
			mItemManger.initialize(v, position);
		} else {
			mItemManger.updateConvertView(v, position);
		}
		int id = getSwipeLayoutResourceId(position);
		SwipeLayout swipe = id == -1 ? null : (SwipeLayout) v.findViewById(id);
		if (swipe != null) {
			// show the state remembered for this position now, not only at the next layout
			((SwipeItemMangerImpl.ValueBox) swipe.getTag(id)).onLayoutListener.onLayout(swipe);
		}
		return v;
	}
}
