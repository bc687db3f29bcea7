/*
 * Sends the reminder query string, given as the first execute argument, together with the stored
 * userId, then shows the server's answer as a message.
 */
package cn.callevia.music_bt;

import org.json.JSONObject;

import cn.ibabyzone.library.PreferenceStore;

/**
 * Sends the reminder ("&close=..&hour=..&m=..&cycle=..") for this user and shows the server's answer.
 */
class TimerSubmitTask extends JsonTask {
	final MoreTXActivity activity;

	TimerSubmitTask(MoreTXActivity moreTXActivity) {
		super(moreTXActivity);
		this.activity = moreTXActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return super.doInBackground("ybs_SetReminder&code=", new PreferenceStore(activity).getString("userId"), params[0]);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.progressDialog.dismiss();
		if (result == null) {
			MoreTXActivity.showMessage(activity, "提交失败，请稍后再试");
		} else {
			// The server's msg is shown when present. Without it, error 0 shows the success text
			// and any other error shows the failure text.
			MoreTXActivity.showMessage(activity, result.optString("msg", result.optInt("error") == 0 ? "设置成功" : "提交失败"));
		}
	}
}
