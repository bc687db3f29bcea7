package cn.callevia.music_bt;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;

 /**
  * Sends the stored user id, push settings, region and bithdayText to the ybs_identity endpoint,
  * then marks the upload as done in preferences. uploadIdentity builds the query on the worker
  * thread and returns it only if sendQuery did not throw. onIdentityUploaded receives that value
  * on the UI thread and sets isPush to 1 when it is non-null. ProvinceReceiver starts this task
  * only while isPush is 0.
  */
 class IdentityUploadTask extends AsyncTask {
	final MainActivity activity;
	IdentityUploadTask(MainActivity mainActivity) {
	    this.activity=mainActivity;
	}

	/**
	 * Holds the last query that was built; the same text is also returned when the send succeeds.
	 */
	String query = null;
	protected String uploadIdentity(String... params) {
		 ApiClient  client=new ApiClient(MainActivity.instance);
		PreferenceStore store=new PreferenceStore(MainActivity.instance);
		int province=store.getInt("province");
		int city=store.getInt("city");
		 String birthdayText=store.getString("bithdayText");
		  String pushType;
		 String channelId=store.getString("channelId");

			StringBuilder querySb=new StringBuilder();
			// When ToastUtil.useSecondaryPush() is true, jpush is "2" and channel_id is sent
			// empty; otherwise jpush is "1" and the stored channelId is sent.
			if(ToastUtil.useSecondaryPush()){
				pushType="2";
				channelId="";
			}else{
				pushType="1";
			}
			// Values are appended exactly as stored, each after a leading &. Example:
			// "&jpush=1&type=1&code=U&province=3&city=12&yuchan=B&channel_id=C".
			querySb.append("&");
			querySb.append("jpush");
			querySb.append("=");
			querySb.append(pushType);
			querySb.append("&");
			querySb.append("type");
			querySb.append("=");
			querySb.append("1");
			querySb.append("&");
			querySb.append("code");
			querySb.append("=");
			querySb.append(store.getString("userId"));
			querySb.append("&");
			querySb.append("province");
			querySb.append("=");
			querySb.append(province);
			querySb.append("&");
			querySb.append("city");
			querySb.append("=");
			querySb.append(city);
			querySb.append("&");
			querySb.append("yuchan");
			querySb.append("=");
			querySb.append(birthdayText);
			querySb.append("&");
			querySb.append("channel_id");
			querySb.append("=");
			querySb.append(channelId);
		query = querySb.toString();
		// sent stays null when any exception is caught, and onIdentityUploaded treats null as a
		// failed upload.
		String sent = null;
		try {
			client.sendQuery("ybs_identity", query);
			sent = query;
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("a", store.getString("userId"));
		return sent;
	}

	protected void  onIdentityUploaded(String result) {
		// isPush becomes 1 only after the request was answered; a failed one is sent again later.
		if (result != null) {
			new PreferenceStore(MainActivity.instance).putInt(1,"isPush");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
			return uploadIdentity((String[])params);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 onIdentityUploaded((String)obj);
	}

	@Override
	protected void onPreExecute() {
		   
	}

}
