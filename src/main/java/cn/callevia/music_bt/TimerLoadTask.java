/*
 * Fetches this user's reminder settings in the background and, on the main thread, copies them
 * into the activity and its widgets. The user id comes from the stored userId preference, and each
 * value is written twice: once as the current value and once as the saved copy.
 */
package cn.callevia.music_bt;

import org.json.JSONObject;

import cn.ibabyzone.library.PreferenceStore;

/**
 * Loads the reminder stored on the server for this user (pref userId) and shows it.
 */
class TimerLoadTask extends JsonTask {
	final MoreTXActivity activity;

	TimerLoadTask(MoreTXActivity moreTXActivity) {
		super(moreTXActivity);
		this.activity = moreTXActivity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return super.doInBackground("ybs_GetReminder&code=", new PreferenceStore(activity).getString("userId"));
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// The dialog is closed before any outcome is handled, so a failed load does not leave it
		// showing.
		activity.progressDialog.dismiss();
		JSONObject info = result == null ? null : result.optJSONObject("info");
		// A null reply, a reply without info, or a nonzero error all show the same failure message
		// and leave the activity's values untouched.
		if (info == null || result.optInt("error") != 0) {
			MoreTXActivity.showMessage(activity, "获取提醒设置失败，请稍后再试");
			return;
		}
		// A missing key keeps the current value. For example, an info object without hour leaves
		// hour as it was and copies that value into savedHour.
		activity.hour = activity.savedHour = info.optString("hour", activity.hour);
		activity.minute = activity.savedMinute = info.optString("m", activity.minute);
		activity.cycle = activity.savedCycle = info.optString("cycle", activity.cycle);
		activity.closeFlag = activity.savedCloseFlag = info.optString("close", activity.closeFlag);
		// close is inverted: "0" means the reminder is on.
		activity.switchBox.setChecked("0".equals(activity.closeFlag));
		activity.timeText.setText(activity.hour + ":" + activity.minute);
		// cycle is used as an index, so "0", "1" and "2" pick the three labels in that order.
		activity.cycleText.setText(new String[] { "不重复", "工作日", "周末" }[Integer.parseInt(activity.cycle)]);
	}
}
