package cn.callevia.music_bt;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ibabyzone.library.ToastUtil;

/**
 * A kn_x_list screen of a server list (`list` of the reply): two lines a row, the loaded items
 * kept in items for taps.
 */
abstract class JsonListActivity extends Activity {
	ListView listView;
	final ArrayList<JSONObject> items = new ArrayList<JSONObject>();

	/** The two lines of an item's row. */
	abstract String[] lines(JSONObject item);

	/** Shows the screen under title and loads the list; params as JsonTask takes them. */
	void load(String title, String... params) {
		setContentView(R.layout.kn_x_list);
		((TextView) findViewById(R.id.header_title_text)).setText(title);
		listView = (ListView) findViewById(R.id.listview);
		new JsonTask(this) {
			@Override
			protected void onPostExecute(JSONObject reply) {
				showList(reply);
			}
		}.execute(params);
	}

	/** Shows the loaded items, or the server's message when there are none. */
	void showList(JSONObject reply) {
		JSONArray list = reply == null ? null : reply.optJSONArray("list");
		if (list == null) {
			ToastUtil.showToast(this, reply == null ? "加载失败，请检查网络" : reply.optString("msg"));
			return;
		}
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.length(); i++) {
			items.add(list.optJSONObject(i));
			String[] lines = lines(list.optJSONObject(i));
			Map<String, String> row = new HashMap<String, String>();
			row.put("1", lines[0]);
			row.put("2", lines[1]);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "1", "2" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
