/*
 * Requests the bottom ad off the main thread. doInBackground builds a multipart form from the
 * stored province and city, a fixed version "0" and the manifest channel, then posts it.
 * onPostExecute saves the reply's info object and redraws the banner. A null result, from a
 * network or JSON error, leaves the stored ad and the banner as they were.
 */
package cn.callevia.music_bt;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;

 /**
  * Fetches the bottom ad for AlbumInfoActivity the way AdLoadTask does: posts province, city,
  * version and channel to dq_GetAdment, keeps the info object under advjson and shows the banner.
  */
 class StartupTask extends AsyncTask<String, Void, JSONObject> {
	final AlbumInfoActivity activity;

	StartupTask(AlbumInfoActivity albumInfoActivity) {
		this.activity = albumInfoActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		PreferenceStore store = new PreferenceStore(activity);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			// Fields are sent as text: + "" turns the stored int into its decimal string, e.g. 12
			// becomes "12".
			entity.addPart("province", new StringBody(store.getInt("province") + ""));
			entity.addPart("cityId", new StringBody(store.getInt("city") + ""));
			entity.addPart("v", new StringBody("0"));
			String channel = null;
			try {
				// A failed package lookup is caught here on its own, so the form is still posted
				// when the channel cannot be read.
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
						activity.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			entity.addPart("channel", new StringBody(channel + ""));
			return new ApiClient(activity).postForm("dq_GetAdment", entity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			new PreferenceStore(activity).putJson(result.optJSONObject("info"), "advjson");
			activity.loadAdBanner();
		}
	}
}
