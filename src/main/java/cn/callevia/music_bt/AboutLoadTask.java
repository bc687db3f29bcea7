package cn.callevia.music_bt;

import android.os.AsyncTask;

import cn.ibabyzone.library.ToastUtil;

/**
 * Loads the page text (HTML) of SettingActivityAbout, or of a subclass that picks another
 * endpoint in fetchData, and shows it in its WebView.
 */
class AboutLoadTask extends AsyncTask<String, Void, String> {
	final SettingActivityAbout activity;

	AboutLoadTask(SettingActivityAbout settingActivityAbout) {
		this.activity = settingActivityAbout;
	}

	@Override
	protected String doInBackground(String... params) {
		return activity.fetchData("ybs_About", params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.text = result;
		activity.progressDialog.dismiss();
		if (result == null) {
			ToastUtil.show(activity, "加载失败，请稍后再试");
		} else {
			activity.webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		}
	}
}
