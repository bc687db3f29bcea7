package cn.callevia.music_bt;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.ToastUtil;

/**
 * The comments on the article in the "id" extra (ybs_ArticleComments): text, then name and time.
 */
public class ArticleInfoCommentActivity extends Activity {
	Activity activity;
	ListView listView;

	void showComments(JSONObject reply) {
		JSONArray list = reply == null ? null : reply.optJSONArray("list");
		if (list == null) {
			ToastUtil.showToast(activity, reply == null ? "加载失败，请检查网络" : reply.optString("msg"));
			return;
		}
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject comment = list.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("content", comment.optString("content"));
			row.put("by", comment.optString("name") + "  " + comment.optString("time"));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "content", "by" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_list);
		activity = this;
		((TextView) findViewById(R.id.header_title_text)).setText("评论");
		listView = (ListView) findViewById(R.id.listview);
		final String articleId = getIntent().getStringExtra("id");
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return new ApiClient(activity).getJson("ybs_ArticleComments&id="
							+ URLEncoder.encode(articleId == null ? "" : articleId, "UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				showComments(reply);
			}
		}.execute("");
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
