package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.AppInfo;

/**
 * Rows of the recommended apps: icon, name and description. The row layout is shared with the
 * tool lists through bindRow.
 */
class AppListAdapter extends ArrayAdapter<AppInfo> {

	AppListAdapter(MoreAPPActivity owner, Activity activity, ArrayList<AppInfo> apps, ListView listView) {
		super(activity, R.layout.mo_item, apps);
	}

	/** Fills (or inflates) an mo_item row; an empty picture url keeps the default icon. */
	static View bindRow(Context context, View row, String title, String description, String picUrl) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.mo_item, null);
		}
		((TextView) row.findViewById(R.id.title)).setText(title);
		((TextView) row.findViewById(R.id.summary)).setText(description);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		if (picUrl == null || picUrl.length() == 0) {
			icon.setImageResource(R.drawable.icon);
		} else {
			ToastUtil.loadImage(picUrl, icon, null);
		}
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = getItem(position);
		return bindRow(getContext(), convertView, app.getName(), app.getDescription(), app.getPicUrl());
	}
}
