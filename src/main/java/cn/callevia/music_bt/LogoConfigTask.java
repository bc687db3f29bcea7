package cn.callevia.music_bt;

import android.annotation.SuppressLint;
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
import cn.ibabyzone.library.ToastUtil;

 /**
  * Fetches the splash configuration and decides whether to show a remote splash picture before
  * entering the app. fetchConfig runs on the worker thread, posts province, city and channel to
  * the config endpoint and keeps the JSON reply in result. applyConfig then runs on the UI thread,
  * and every one of its paths calls enterAfterDelay, with or without a picture.
  * ScreenAdClickListener also reads result, taking screen_from and screen_art_id from it when the
  * picture is tapped.
  */
 class LogoConfigTask extends AsyncTask {
	JSONObject result;
	final LogoActvity activity;

	LogoConfigTask(LogoActvity logoActvity) {
		this.activity=logoActvity;
	}

	/**
	 * Always returns null, so result is the only output. Any exception is printed and leaves
	 * result null.
	 */
	protected String fetchConfig(String... params) {
		ApiClient client=new ApiClient(activity.activity);
		PreferenceStore store=new PreferenceStore(activity.activity);
		int province=store.getInt("province");
		int city=store.getInt("city");
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			multipartEntity.addPart("province", new StringBody(province+""));
			multipartEntity.addPart("city", new StringBody(city+""));
			ApplicationInfo appInfo=null;
			try {
				// The channel comes from manifest meta-data; channel+"" sends the text "null" when it
				// is missing.
				appInfo = activity.activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
			multipartEntity.addPart("channel", new StringBody(channel+""));
			result=client.postForm("config",multipartEntity);
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	protected void applyConfig(String params) {
		if(result!=null){
		        activity.screenName=result.optString("screen_name");
				activity.screenPicUrl=result.optString("screen_picurl");
				if(!activity.screenName.equals("default.png")){
					if(!activity.screenName.equals(activity.settings.getString("picName"))){
					activity.enterAfterDelay();
					ToastUtil.loadImage(activity.screenPicUrl,activity.logoView,null);
					activity.logoView.setOnClickListener(new ScreenAdClickListener(this));
					}else{
						if(!activity.settings.getString("picName").equals("none")){
							 ToastUtil.loadImage(activity.screenPicUrl,activity.logoView,null);
					         activity.enterAfterDelay();
						}else{
							activity. enterAfterDelay();
						}
					}
				}else{
					 activity.enterAfterDelay();
				}
		}else{
			// No reply (request failed): the app is entered after the usual wait.
			activity.enterAfterDelay();
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchConfig((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 applyConfig((String)obj);
	}

	@Override
	protected void onPreExecute() {

	}
}
