/*
 * Shows the about page. onCreate builds the ApiClient, attaches a player panel through
 * ActivityHelper and calls loadAboutData. When a network is connected, loadAboutData shows a
 * LoadingDialog and starts AboutLoadTask with this activity. fetchData wraps the ApiClient request
 * for the about data. Without a network, only a prompt dialog appears and no task starts.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.ActivityHelper;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SettingActivityAbout extends Activity {
	String text;
	WebView webView;
	private Activity activity;

	private ApiClient apiClient;

	/**
	 * Returns false when there is no active network, and also when one exists but is not
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	/**
	 * Returns null when any of the three caught exceptions is thrown. ClientProtocolException
	 * extends IOException, so its catch must stay before the IOException one for the code to
	 * compile.
	 */
	public String fetchData(String type, String arg) {
		String data = null;
		try {
			apiClient.setRequest(type, arg);
			data = apiClient.getAbout();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	private AboutLoadTask loadTask;

	LoadingDialog progressDialog;

	public void loadAboutData() {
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
			// The dialog and task are kept in fields rather than locals, so they stay reachable
			// after this method returns.
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
			loadTask = new AboutLoadTask(this);
			loadTask.execute("");
		}
	}

	private ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		activity = this;
		// apiClient must exist before loadAboutData runs at the end of onCreate, because fetchData
		// uses it.
		apiClient = new ApiClient(this.activity);

		PlayerPanel playerPanel = new PlayerPanel(SettingActivityAbout.this);
		playerPanel.attach();

		// The helper starts with the panel here and is released in onDestroy; keep the two calls paired.
		helper = new ActivityHelper(this);
		helper.setPlayerPanel(playerPanel);
		helper.start();

		TextView title = (TextView) activity.findViewById(R.id.title);
		webView = (WebView) activity.findViewById(R.id.web_fktitle);
		title.setText("关于我们");

		loadAboutData();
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
		helper.release();
	}
}
