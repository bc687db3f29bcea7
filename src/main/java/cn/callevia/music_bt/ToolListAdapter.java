package cn.callevia.music_bt;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ibabyzone.model.ToolItem;

/**
 * ToolActivity's tool rows; the same rows as MoreToolActivity's.
 */
class ToolListAdapter extends ToolAdapter {

	ToolListAdapter(ToolActivity owner, Activity activity, ArrayList<ToolItem> tools, ListView listView) {
		super(null, activity, tools, listView);
	}
}
