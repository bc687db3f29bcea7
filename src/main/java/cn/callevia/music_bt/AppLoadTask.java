package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.util.ArrayList;

import cn.ibabyzone.model.AppInfo;

/**
 * Fetches the recommended apps on a worker thread and shows them in place of the saved list.
 */
class AppLoadTask extends AsyncTask<String, Void, ArrayList<AppInfo>> {
	final MoreAPPActivity activity;

	AppLoadTask(MoreAPPActivity moreAPPActivity) {
		this.activity = moreAPPActivity;
	}

	@Override
	protected ArrayList<AppInfo> doInBackground(String... params) {
		return activity.loadApps("ybs_GetAppList", params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfo> result) {
		// appList, which the list is bound to, is emptied and refilled here on the main thread.
		activity.appList.clear();
		activity.appList.addAll(result);
		activity.showList(activity.appList);
	}
}
