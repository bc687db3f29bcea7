package cn.callevia.music_bt;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.RegResult;

 /**
  * Sends the sign-up form to ybs_ActivityReg. The form is read on the UI thread when the task is
  * made. When the server wants a verification code, codeRequired is set and the code field gets
  * the focus; on success the screen closes.
  */
 class SubmitTask extends AsyncTask<String, Void, RegResult> {
	final ActivityViewInfoReg activity;
	private final String query;

	SubmitTask(ActivityViewInfoReg activityViewInfoReg) {
		this.activity = activityViewInfoReg;
		this.query = "&aid=" + encode(activity.activityId)
				+ "&phone=" + encode(activity.phoneInput.getText().toString())
				+ "&name=" + encode(activity.nameInput.getText().toString())
				+ "&date=" + encode(activity.dueDateText.getText().toString())
				+ "&address=" + encode(activity.addressInput.getText().toString())
				+ "&code=" + encode(activity.codeInput.getText().toString());
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	protected RegResult doInBackground(String... params) {
		return activity.requestData("ybs_ActivityReg", query);
	}

	@Override
	protected void onPostExecute(RegResult result) {
		activity.progressDialog.dismiss();
		activity.regResult = result;
		if (result.isNeedCode()) {
			activity.codeRequired = true;
			activity.codeInput.setVisibility(View.VISIBLE);
			activity.codeInput.requestFocus();
		}
		if (result.getError() == 0 && result.getMsg() != null) {
			ToastUtil.showToast(activity, result.getMsg());
			activity.finish();
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getResources().getText(R.string.warnning))
					.setMessage(result.getMsg() == null ? "报名失败，请检查网络" : result.getMsg())
					.setPositiveButton("确定", null).show();
		}
	}
}
