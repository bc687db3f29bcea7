package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;

/**
 * Sends the reminder ("&close=..&hour=..&m=..&cycle=..") for this user and shows the server's answer.
 */
class TimerSubmitTask extends AsyncTask<String, Void, JSONObject> {
	final MoreTXActivity activity;

	TimerSubmitTask(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		String code = new PreferenceStore(activity).getString("userId");
		try {
			return new ApiClient(activity).getJson("ybs_SetReminder&code=" + URLEncoder.encode(code, "UTF-8") + params[0]);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.progressDialog.dismiss();
		if (result == null) {
			MoreTXActivity.showMessage(activity, "提交失败，请稍后再试");
		} else {
			MoreTXActivity.showMessage(activity, result.optString("msg", result.optInt("error") == 0 ? "设置成功" : "提交失败"));
		}
	}
}
