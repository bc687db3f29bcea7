package cn.callevia.music_bt;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;

 /**
  * Fetches the main-screen configuration and applies it. fetchMainConfig posts province, cityId
  * and v=0 to ybs_config in the background and keeps the reply in result. applyMainConfig then
  * runs on the UI thread. It saves appdown_key, appdown_url, adbottom and dj, broadcasts msg "adv"
  * on the action cn.callevia.music_bt, calls syncUserData and then updates the splash picture.
  * ProvinceReceiver starts this task once a non-zero province is saved.
  */
 class MainConfigTask  extends AsyncTask {
	JSONObject result;
	final MainActivity activity;
	MainConfigTask(MainActivity mainActivity) {
        this.activity=mainActivity;
	}

	/**
	 * Always returns null, so result is the only output. When any exception is caught, result
	 * stays null and applyMainConfig skips all of its work.
	 */
	protected String fetchMainConfig(String... params) {
		ApiClient client=new ApiClient(MainActivity.instance);
		PreferenceStore store=new PreferenceStore(MainActivity.instance);
		int province=store.getInt("province");
		int city=store.getInt("city");
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		client=new ApiClient(MainActivity.instance);
		try {
			multipartEntity.addPart("province", new StringBody(province+""));
			multipartEntity.addPart("cityId", new StringBody(city+""));
			multipartEntity.addPart("v", new StringBody("0"));
			result=client.postForm("ybs_config",multipartEntity);
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected  void applyMainConfig(String value) {
		if(result!=null){
			String key=result.optString("appdown_key");
			String url=result.optString("appdown_url");
			// PreferenceStore arguments are value first and key second; for example,
			// putString("none", "picName") stores "none" under picName.
			activity.preferences.putString(key, "appdown_key");
			activity.preferences.putString(url, "appdown_url");
			// optInt returns 0 when adbottom or dj is missing or is not a number, and that 0 is
			// stored.
			int adbottom=result.optInt("adbottom");
			activity.preferences.putInt(adbottom, "adbottom");
			int dj=result.optInt("dj");
			activity.preferences.putInt(dj, "dj");
			Intent intent=new Intent();
			intent.setAction("cn.callevia.music_bt");
			intent.putExtra("msg", "adv");
			// The broadcast is sent after the new values are saved, so any receiver that reads
			// them gets this reply's values.
			MainActivity.instance.sendBroadcast(intent);
			activity.syncUserData();
			   
    	    // screenName and screenPicUrl hold this reply's splash name and picture URL.
    	    activity.screenName=result.optString("screen_name");
	        activity. screenPicUrl=result.optString("screen_picurl");
	        if(activity.screenName!=null){
	        // "default.png" stores "none" as picName, which is the value LogoConfigTask checks
	        // before it loads a saved picture.
	        if(activity.screenName.equals("default.png")){
	        	activity.preferences.putString("none", "picName");
	        }else if(!activity.screenName.equals(activity.preferences.getString("picName"))){
	        	   activity.preferences.putString(activity.screenName, "picName");
	        	   activity.preferences.putString(activity.screenPicUrl, "picUrl");
	        	   ImageLoader imageLoader=ImageLoader.getInstance();
	        	   DisplayImageOptions options = new DisplayImageOptions.Builder()
	           				.showImageOnLoading(null)
	           				.showImageForEmptyUri(2130837686)
	           				.showImageOnFail(2130837686).cacheInMemory(true)
	           				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
	           				.build();
	        	   ImageView img=new ImageView(MainActivity.instance);
	        	   imageLoader.displayImage(activity.screenPicUrl, img,options,null);
	        }else{
	        	ImageLoader imageLoader=ImageLoader.getInstance();
               
	        	   DisplayImageOptions options = new DisplayImageOptions.Builder()
	           				.showImageOnLoading(null)
	           				.showImageForEmptyUri(2130837686)
	           				.showImageOnFail(2130837686).cacheInMemory(true)
	           				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
	           				.build();
        	   ImageView img=new ImageView(MainActivity.instance);
        	   imageLoader.displayImage(activity.screenPicUrl, img,options,null);
	        }
	        }
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchMainConfig((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 applyMainConfig((String)obj);
	}

	@Override
	protected void onPreExecute() {
	}

}
