package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;

import cn.ibabyzone.model.ToolItem;

/**
 * Fetches the server's tools for ToolActivity or MoreToolActivity (one owner is null). The list
 * then holds the saved tools, the server's tools that are new after them, and the built-ins 91-94
 * last.
 */
class ToolLoadTask extends AsyncTask<String, Void, ArrayList<ToolItem>> {
	final ToolActivity toolActivity;
	final MoreToolActivity moreToolActivity;

	ToolLoadTask(ToolActivity toolActivity) {
		this.toolActivity = toolActivity;
		this.moreToolActivity = null;
	}

	ToolLoadTask(MoreToolActivity moreToolActivity) {
		this.toolActivity = null;
		this.moreToolActivity = moreToolActivity;
	}

	@Override
	protected ArrayList<ToolItem> doInBackground(String... params) {
		if (toolActivity != null) {
			return toolActivity.fetchTools("ybs_GetToolList", params[0]);
		}
		return moreToolActivity.loadTools("ybs_GetToolList", params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<ToolItem> result) {
		// tools, which the list is bound to, is emptied and refilled here on the main thread, from
		// what it showed (the saved tools and the built-ins) and the result.
		ArrayList<ToolItem> tools = toolActivity != null ? toolActivity.tools : moreToolActivity.tools;
		ArrayList<ToolItem> shown = new ArrayList<ToolItem>(tools);
		tools.clear();
		ArrayList<ToolItem> builtIns = new ArrayList<ToolItem>();
		HashSet<Integer> ids = new HashSet<Integer>();
		for (ToolItem tool : shown) {
			if (tool.getId() >= 91 && tool.getId() <= 94) {
				builtIns.add(tool);
			} else if (ids.add(tool.getId())) {
				tools.add(tool);
			}
		}
		for (ToolItem tool : result) {
			if (ids.add(tool.getId())) {
				tools.add(tool);
			}
		}
		tools.addAll(builtIns);
		if (toolActivity != null) {
			toolActivity.showTools(tools);
		} else {
			moreToolActivity.showList(tools);
		}
	}
}
