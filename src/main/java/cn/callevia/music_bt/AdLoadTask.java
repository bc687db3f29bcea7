/*
 * Fetches an advertisement for the saved region and the app's channel, saves it and asks the
 * knowledge screen to show it. doInBackground runs fetchAd on a worker thread. fetchAd posts
 * province, cityId, v and channel as a multipart form and keeps the JSON reply in result.
 * onPostExecute then runs showAd on the UI thread. result is the only thing passed between the two
 * steps, because fetchAd always returns null.
 */
package cn.callevia.music_bt;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;

 class AdLoadTask extends AsyncTask {
	JSONObject result;
	final KnowledgeActivityInfo activity;

	AdLoadTask(KnowledgeActivityInfo knowledgeActivityInfo) {
		this.activity = knowledgeActivityInfo;
	}

	/**
	 * Province and city are read from preferences as ints. Any protocol, JSON or IO exception is
	 * printed and leaves result unset, so showAd later does nothing.
	 */
	protected String fetchAd(String... params) {
		PreferenceStore store=new PreferenceStore(activity.activity);
		int province=store.getInt("province");
		int city=store.getInt("city");
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		ApiClient client=new ApiClient(activity.activity);
		try {
			multipartEntity.addPart("province", new StringBody(province+""));
			multipartEntity.addPart("cityId", new StringBody(city+""));
			multipartEntity.addPart("v", new StringBody("0"));
			ApplicationInfo appInfo=null;
			try {
				appInfo = activity.activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The channel comes from manifest meta-data. channel+"" turns a missing value into the
			// text "null" rather than an empty part.
			String channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
			multipartEntity.addPart("channel", new StringBody(channel+""));
			result=client.postForm("dq_GetAdment",multipartEntity);
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The params argument is not used. The reply's info object is saved under advjson before
	 * activity.showAd() is called, so the stored value is already written when that call runs.
	 */
	protected void showAd(String params) {
		if(result!=null){
		    JSONObject info=result.optJSONObject("info");
		    PreferenceStore store=new PreferenceStore(activity.activity);
			store.putJson(info, "advjson");
			activity.showAd();
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchAd((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 showAd((String)obj);
	}

	@Override
	protected void onPreExecute() {
	}

}
