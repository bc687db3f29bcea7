package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * The attachments of the article in the "id" extra (ybs_ArticleAttachments). A tap opens the
 * file's link.
 */
public class ArticleInfoAttachmentsActivity extends Activity {
	Activity activity;
	ListView listView;
	final ArrayList<String> urls = new ArrayList<String>();

	void showAttachments(JSONObject reply) {
		JSONArray list = reply == null ? null : reply.optJSONArray("list");
		if (list == null) {
			ToastUtil.showToast(activity, reply == null ? "加载失败，请检查网络" : reply.optString("msg"));
			return;
		}
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject file = list.optJSONObject(i);
			urls.add(file.optString("url"));
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", file.optString("title"));
			row.put("url", file.optString("url"));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "url" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_list);
		activity = this;
		((TextView) findViewById(R.id.header_title_text)).setText("附件");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
			}
		});
		final String articleId = getIntent().getStringExtra("id");
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return new ApiClient(activity).getJson("ybs_ArticleAttachments&id="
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
				showAttachments(reply);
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
