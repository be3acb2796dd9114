/*
 * Backs an expandable list where each group is a question string and its children are answer
 * strings. Group i is paired with childArray.get(i), so the two lists must be in the same order
 * and childArray needs at least as many entries as groupArray. Row views are inflated once and
 * reused, and the group arrow flips with the expansion state.
 */
package com.mirevel.mingshikuaidateacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalin.mingshikuaidateacher.R;

import java.util.List;

/**
 * 使用说明：问题为组，答案为子项
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private List<String> groupArray;
	private List<List<String>> childArray;
	private LayoutInflater inflater;

	public MyExpandableListAdapter(Context context, List<String> groupArray,
			List<List<String>> childArray) {
		this.groupArray = groupArray;
		this.childArray = childArray;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childArray has fewer entries than groupArray; a group whose child list is
		// empty shows no answers.
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only childPosition is used; hasStableIds
		// returning false keeps the list from relying on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent ignores the layout params on the row's root; recycled
			// convertViews skip inflation.
			convertView = inflater.inflate(R.layout.expandable_group, null);
		}
		((TextView) convertView.findViewById(R.id.groupname)).setText(groupArray
				.get(groupPosition));
		((ImageView) convertView.findViewById(R.id.groupimage))
				.setImageResource(isExpanded ? android.R.drawable.arrow_up_float
						: android.R.drawable.arrow_down_float);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_childs, null);
		}
		((TextView) convertView.findViewById(R.id.childsname)).setText(childArray.get(
				groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
