package cn.callevia.music_bt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ibabyzone.model.ToolItem;

/**
 * Rows of the tool list: icon, name and description.
 */
class ToolAdapter extends BaseAdapter {
	final Activity activity;
	final ArrayList<ToolItem> tools;

	ToolAdapter(MoreToolActivity owner, Activity activity, ArrayList<ToolItem> tools, ListView listView) {
		this.activity = activity;
		// A copy: the owner empties its list on the loader's thread and binds a new adapter afterwards.
		this.tools = new ArrayList<ToolItem>(tools);
	}

	public int getCount() {
		return tools.size();
	}

	public Object getItem(int position) {
		return tools.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ToolItem tool = tools.get(position);
		return AppListAdapter.bindRow(activity, convertView, tool.getTitle(), tool.getDescription(), tool.getIconUrl());
	}
}
