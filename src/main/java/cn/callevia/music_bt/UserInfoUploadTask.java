package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;

 /**
  * Sends the user's id, push settings, region and bithdayText to ybs_lastupdate in the background.
  * uploadUserInfo does all the work on the worker thread and returns null, and onUserInfoUploaded
  * does nothing with that value. Unlike IdentityUploadTask, this task writes no flag afterwards,
  * so every run sends the data again.
  */
 class UserInfoUploadTask extends AsyncTask {
	final MainActivity activity;
	UserInfoUploadTask(MainActivity mainActivity) {
	    this.activity=mainActivity;
	}

	protected String uploadUserInfo(String... params) {
		 ApiClient  client=new ApiClient(MainActivity.instance);
		PreferenceStore store=new PreferenceStore(MainActivity.instance);
		 String userId=store.getString("userId");
		 String pushType;

		 String channelId=store.getString("channelId");
		int province=store.getInt("province");
		int city=store.getInt("city");
		 String birthdayText=store.getString("bithdayText");
		// A request is sent only when userId is not "none" and both province and city are
		// non-zero; otherwise the task ends without contacting the server.
		if(!userId.equals("none") && province!=0 && city!=0){
			StringBuilder querySb=new StringBuilder();
			// jpush is "2" with an empty channel_id when useSecondaryPush() is true, otherwise "1"
			// with the stored channelId. channel_id comes before province here, whereas
			// IdentityUploadTask sends it last.
			if(ToastUtil.useSecondaryPush()){
				pushType="2";
				channelId="";
			}else{
				pushType="1";
			}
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
			querySb.append(userId);
			querySb.append("&");
			querySb.append("channel_id");
			querySb.append("=");
			querySb.append(channelId);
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
			// Exceptions are printed and dropped, so nothing reports a failed send.
			try {
				client.sendQuery("ybs_lastupdate",querySb.toString());
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected void  onUserInfoUploaded(String params) {
	      
	}

	@Override
	protected Object doInBackground(Object... params) {
			return uploadUserInfo((String[])params);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 onUserInfoUploaded((String)obj);
	}

	@Override
	protected void onPreExecute() {
		   
	}

}
