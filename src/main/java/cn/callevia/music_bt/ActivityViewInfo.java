/*
 * Shows one event. The title from the extra appears at once, then a JsonTask fetches the event and
 * showEvent swaps in its title and HTML content. The fetched JSON is kept in event and read again
 * by the sign-up button, which is why that button stays disabled until showEvent succeeds.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

import cn.ibabyzone.library.ToastUtil;

/**
 * The page of the event in the "aid" extra (ybs_ActivityById). Its sign-up button opens
 * ActivityViewInfoReg with the event's aid, title and f_is_address once the event is loaded.
 */
public class ActivityViewInfo extends Activity {
	Activity activity;
	String activityId;
	JSONObject event;
	TextView titleView;
	WebView webView;
	Button signUpButton;

	void showEvent(JSONObject reply) {
		// A null reply means the request failed, so a network message is shown; a reply without
		// info shows the server's own msg instead. In either case the button stays disabled.
		if (reply == null || reply.optJSONObject("info") == null) {
			ToastUtil.showToast(activity, reply == null ? "加载失败，请检查网络" : reply.optString("msg"));
			return;
		}
		event = reply.optJSONObject("info");
		titleView.setText(event.optString("title"));
		webView.loadDataWithBaseURL("about:blank", event.optString("content"), "text/html", "utf-8", null);
		signUpButton.setEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_event);
		activity = this;
		activityId = getIntent().getStringExtra("aid");
		titleView = (TextView) findViewById(R.id.header_title_text);
		titleView.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.kn_news_article);
		signUpButton = (Button) findViewById(R.id.activity_reg_view_info_submit_button);
		// The button is enabled only in showEvent, so onClick never runs while event is still
		// null.
		signUpButton.setEnabled(false);
		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ActivityViewInfoReg.class);
				intent.putExtra("aid", event.optString("id"));
				intent.putExtra("title", event.optString("title"));
				intent.putExtra("f_is_address", event.optString("f_is_address"));
				startActivity(intent);
			}
		});
		new JsonTask(this) {
			@Override
			protected void onPostExecute(JSONObject reply) {
				// Runs on the main thread, where the views may be touched.
				showEvent(reply);
			}
		}.execute("ybs_ActivityById&id=", activityId);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
