/*
 * Turns a tap in MoreAPPActivity's app list into a download request that is broadcast to
 * DownAppService.
 */
package cn.callevia.music_bt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.callevia.service.DownAppService;
import cn.ibabyzone.model.AppInfo;

/**
 * A tap on an app asks DownAppService to download it (the DOWNLOAD command with the app id).
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final MoreAPPActivity activity;
	final ArrayList<AppInfo> apps;

	AppItemClickListener(MoreAPPActivity moreAPPActivity, ArrayList<AppInfo> apps) {
		this.activity = moreAPPActivity;
		this.apps = apps;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts header views too, so they are subtracted to index apps. With one
		// header, a tap at position 3 reads apps.get(2).
		position -= ((ListView) parent).getHeaderViewsCount();
		Intent intent = new Intent(DownAppService.ACTION);
		intent.putExtra("msg", "DOWNLOAD");
		intent.putExtra("id", apps.get(position).getId());
		activity.sendBroadcast(intent);
	}
}
