/*
 * Posts feedback from SettingActivityFanKui. The inputs are read when the task is built,
 * submitFeedback runs on the worker thread, and the result is stored in activity.text before the
 * progress dialog is dismissed.
 */
package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.ibabyzone.library.ToastUtil;

/**
 * Sends the e-mail address and the feedback text; shows the server's answer and closes the form,
 * or keeps it open after a failure.
 */
class FeedbackSubmitTask extends AsyncTask<String, Void, String> {
	final SettingActivityFanKui activity;
	private final String email;
	private final String content;

	FeedbackSubmitTask(SettingActivityFanKui settingActivityFanKui) {
		this.activity = settingActivityFanKui;
		// Read in the constructor, on the main thread, since views should not be touched from
		// doInBackground.
		email = activity.emailInput.getText().toString();
		content = activity.feedbackInput.getText().toString();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Both values are URL-encoded so that spaces or an & cannot break the query; for
			// example "a b&c" becomes "a+b%26c".
			return activity.submitFeedback("ybs_Feedback", "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&content=" + URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.text = result;
		activity.progressDialog.dismiss();
		// An empty answer counts as a failure, the same as null.
		if (result == null || result.length() == 0) {
			ToastUtil.show(activity, "提交失败，请稍后再试");
		} else {
			ToastUtil.show(activity, result);
			activity.finish();
		}
	}
}
