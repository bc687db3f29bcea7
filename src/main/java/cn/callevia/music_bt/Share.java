/*
 * Runs the share request in an anonymous AsyncTask. The id is read from preferences on the calling
 * thread, and a loading view is shown before the request and hidden when the reply arrives. A null
 * reply means the request failed. Error 0 opens the share sheet with the fields of info, and any
 * other error shows the server's msg.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;

 /**
  * Shares AdvActivity's event page, whose id is in pref "share_aid", as ShareInfoTask does for an
  * article: asks GetShareInfo (from "E", an event) and opens the share sheet with the answer.
  */
 class Share {
	final Activity activity;

	Share(Activity activity) {
		this.activity = activity;
	}

	void share() {
		// Read before the task starts, so the request uses the id stored when share is called.
		final String id = new PreferenceStore(activity).getString("share_aid");
		new AsyncTask<String, Void, JSONObject>() {
			View loadingView;

			@Override
			protected void onPreExecute() {
				loadingView = ToastUtil.showLoading(activity);
			}

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return new ApiClient(activity).getJson("GetShareInfo&from=E&id="
							+ URLEncoder.encode(id, "UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				ToastUtil.hideLoading(activity, loadingView);
				if (result == null) {
					ToastUtil.showToast(activity, "分享失败您的网络状态似乎不太好");
				} else if (result.optInt("error") == 0) {
					JSONObject info = result.optJSONObject("info");
					ToastUtil.share(activity, info.optString("title"), info.optString("content"),
							info.optString("url"), info.optString("picurl"));
				} else {
					ToastUtil.showToast(activity, result.optString("msg"));
				}
			}
		}.execute("");
	}
}
