/*
 * Adapts a list of ToolItem to rows of the mo_item layout. Building each row is left to
 * AppListAdapter.bindRow, which gets the tool's title, description and icon url.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ibabyzone.model.ToolItem;

/**
 * Rows of the tool list: icon, name and description.
 */
class ToolAdapter extends ArrayAdapter<ToolItem> {

	ToolAdapter(MoreToolActivity owner, Activity activity, ArrayList<ToolItem> tools, ListView listView) {
		super(activity, R.layout.mo_item, tools);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolItem tool = getItem(position);
		// convertView is passed on so that bindRow can reuse a recycled row.
		return AppListAdapter.bindRow(getContext(), convertView, tool.getTitle(), tool.getDescription(), tool.getIconUrl());
	}
}
