/*
 * Adapter for an ExpandableListView built from a list of Ns groups, each holding an optional list
 * of Ns children. Clicking a group row expands or collapses it. Clicking a child row sends a
 * signal to target "register" with action "result", carrying the group and the child. Rows reuse
 * inflated views through holders stored in the view tag.
 */
package com.belmevia.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.FlowLayout;
import com.belmevia.R;
import com.belmevia.model.Ns;

import java.util.ArrayList;
import java.util.List;

public class StatusExpandAdapter extends BaseExpandableListAdapter{

	private List<Ns> groupList;
	private LayoutInflater inflater = null;
	private ExpandableListView expandableListView;

	public StatusExpandAdapter(Context context,ExpandableListView expandableListView, List<Ns> group_list) {
		this.groupList = group_list;
		this.expandableListView = expandableListView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose children list is null reports zero children.
		return groupList.get(groupPosition).getChildren() == null ? 0 : groupList.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// This reads children without a null check, so it relies on callers passing only child
		// positions that getChildrenCount allowed.
		return groupList.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder vh;
		// A new row is inflated only when there is no recycled view. Otherwise the holder saved in
		// its tag gives the subviews without another lookup.
		if (convertView == null) {
			vh = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_group_status, null);
			vh.groupName = (TextView) convertView.findViewById(R.id.first_title);
			vh.groupArrow = (ImageView) convertView.findViewById(R.id.first_arrow);
			vh.item = (ViewGroup) convertView.findViewById(R.id.item_container);
			convertView.setTag(vh);
		} else {
			vh = (GroupViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind because it captures this call's groupPosition and
		// isExpanded, which differ for a recycled view.
		vh.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isExpanded){
					expandableListView.collapseGroup(groupPosition);
				}else{
					expandableListView.expandGroup(groupPosition);
				}
			}
		});
		// The arrow is hidden only when children is null. An empty but non-null list still shows
		// it.
		if(groupList.get(groupPosition).getChildren() == null){
			 vh.groupArrow.setVisibility(View.GONE);
		}else{
			vh.groupArrow.setVisibility(View.VISIBLE);
			if (isExpanded) {
			  vh.groupArrow.setBackgroundResource(R.drawable.pop_arrow_down);
			}else{
			  vh.groupArrow.setBackgroundResource(R.drawable.pop_arrow_up);
			}
		}
		vh.groupName.setText(groupList.get(groupPosition).getName());
		return convertView;
	}
	
	private class GroupViewHolder {
		public TextView groupName;
		public ImageView groupArrow;
		public ViewGroup item;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder vh;
		if (convertView == null) {
			vh = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.item_child_status, null);
			vh.item = (RelativeLayout) convertView
					.findViewById(R.id.second_item);
			vh.title = (TextView) convertView
					.findViewById(R.id.second_title);
			vh.arrow = (ImageView) convertView
					.findViewById(R.id.second_arrow);
			vh.container = (FlowLayout) convertView
					.findViewById(R.id.second_container);
			convertView.setTag(vh);
		} else {
			vh = (ChildViewHolder) convertView.getTag();
		}
		// A fresh list is captured per bind. Each click clears and refills it, so the payload is
		// exactly the group followed by the child.
		final List<Ns> selectItems = new ArrayList<Ns>();
		vh.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItems.clear();
				selectItems.add((Ns)getGroup(groupPosition));
				selectItems.add((Ns)getChild(groupPosition, childPosition));
				SignalManager.sendSignal(new Signal.Bulider().setTarget("register").setAction("result").setObjectValue(selectItems).Build());
			}
		});
		vh.title.setText(((Ns) getChild(groupPosition, childPosition)).getName());
		return convertView;	
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means child rows are not selectable through the list, so child clicks go
		// only through the item listener set in getChildView.
		return false;
	}
	
	private class ChildViewHolder {
		public RelativeLayout item;
		public TextView title;
		public ImageView arrow;
		public FlowLayout container;
	}

}
