package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;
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
 * The events under the "rootId" extra (ybs_ActivityList). A tap opens the event's page,
 * ActivityViewInfo, with its "aid" and "title".
 */
public class ActivityList extends Activity {
	Activity activity;
	ListView listView;
	final ArrayList<JSONObject> events = new ArrayList<JSONObject>();

	/**
	 * Shows the loaded events, or the server's message when there are none.
	 */
	void showEvents(JSONObject reply) {
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JSONArray list = reply == null ? null : reply.optJSONArray("list");
		if (list == null) {
			ToastUtil.showToast(activity, reply == null ? "加载失败，请检查网络" : reply.optString("msg"));
			return;
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject event = list.optJSONObject(i);
			events.add(event);
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", event.optString("title"));
			row.put("summary", event.optString("summary"));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "summary" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_list);
		activity = this;
		((TextView) findViewById(R.id.header_title_text)).setText(getIntent().getStringExtra("title"));
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ActivityViewInfo.class);
				intent.putExtra("aid", events.get(position).optString("id"));
				intent.putExtra("title", events.get(position).optString("title"));
				startActivity(intent);
			}
		});
		final String rootId = getIntent().getStringExtra("rootId");
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return new ApiClient(activity).getJson("ybs_ActivityList&rootId="
							+ URLEncoder.encode(rootId == null ? "" : rootId, "UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				showEvents(reply);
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
