/*
 * Collects an e-mail address and a feedback text and sends them. The submit button calls submit,
 * which checks connectivity, then the e-mail field, then the feedback field. Only when all three
 * pass does it show a LoadingDialog and start FeedbackSubmitTask with this activity.
 * submitFeedback sets the ApiClient request and calls getResult with fk. onCreate attaches a
 * player panel through ActivityHelper, and onDestroy releases that helper.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.ActivityHelper;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SettingActivityFanKui extends Activity {
	String text;
	Activity activity;
	EditText emailInput;
	EditText feedbackInput;

	private ApiClient apiClient;

	/**
	 * False both when there is no active network and when one exists but is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	/**
	 * Returns null if any caught exception occurs. The ClientProtocolException catch has to
	 * precede the IOException one because it is a subclass.
	 */
	public String submitFeedback(String type, String arg) {
		String data = null;
		try {
			apiClient.setRequest(type, arg);
			data = apiClient.getResult("fk");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	LoadingDialog progressDialog;
	private FeedbackSubmitTask submitTask;

	/**
	 * Only the first failing check shows a dialog, so being offline with both fields empty gives
	 * just the network prompt. Lengths are raw, so a field holding two spaces counts as filled.
	 */
	public void submit() {
		if (!isNetworkAvailable(activity)) {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getResources().getText(R.string.dialog_title))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).show();
		} else {
			if (emailInput.getText().length() == 0) {
				new AlertDialog.Builder(activity)
						.setTitle(activity
								.getResources().getText(R.string.dialog_title))
						.setMessage("E-Mail不能为空")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {

									}
								})
						.show();
			} else if (feedbackInput.getText().length() == 0) {
				new AlertDialog.Builder(activity)
						.setTitle(activity
								.getResources().getText(R.string.dialog_title))
						.setMessage("反馈不能为空")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {

									}
								})
						.show();
			} else {
				// The dialog and task live in fields so they outlast this call.
				progressDialog = new LoadingDialog(activity);
				progressDialog.show();
				submitTask = new FeedbackSubmitTask(this);
				submitTask.execute("");
			}
		}
	}

	private ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_fankui);
		activity = this;
		apiClient = new ApiClient(this.activity);

		// The panel is attached here and handed to the helper, which is released in onDestroy.
		PlayerPanel playerPanel = new PlayerPanel(SettingActivityFanKui.this);
		playerPanel.attach();

		helper = new ActivityHelper(this);
		helper.setPlayerPanel(playerPanel);
		helper.start();

		TextView title = (TextView) activity.findViewById(R.id.title);
		// Both inputs are bound here, before the button listener below can call submit, which
		// reads them.
		emailInput = (EditText) activity.findViewById(R.id.text_fkemail);
		feedbackInput = (EditText) activity.findViewById(R.id.text_fksuggestion);
		title.setText("意见反馈");

		Button submit = (Button) activity.findViewById(R.id.btn_feedback_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the helper started in onCreate together with the player panel.
		helper.release();
	}

}
