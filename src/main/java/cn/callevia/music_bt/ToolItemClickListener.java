/*
 * Opens the tapped tool's page in ToolPage, passing its title and url as extras.
 */
package cn.callevia.music_bt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ibabyzone.model.ToolItem;

/**
 * Opens the tapped tool in ToolPage (Bundle "title", "url"), as ToolActivity does.
 */
class ToolItemClickListener implements AdapterView.OnItemClickListener {
	final MoreToolActivity activity;
	final ArrayList<ToolItem> tools;

	ToolItemClickListener(MoreToolActivity moreToolActivity, ArrayList<ToolItem> tools) {
		this.activity = moreToolActivity;
		this.tools = tools;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header views, so they are subtracted to index tools. With one
		// header, row position 3 maps to tools.get(2).
		ToolItem tool = tools.get(position - ((ListView) parent).getHeaderViewsCount());
		Intent intent = new Intent(activity, ToolPage.class);
		intent.putExtra("title", tool.getTitle());
		intent.putExtra("url", tool.getUrl());
		activity.startActivity(intent);
	}
}
