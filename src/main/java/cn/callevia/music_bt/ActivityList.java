/*
 * Lists the events of one category. load sets up the screen and fetches ybs_ActivityList for the
 * rootId extra, showList builds the rows from lines, and a tap looks the event up again in items.
 */
package cn.callevia.music_bt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * The events under the "rootId" extra (ybs_ActivityList). A tap opens the event's page,
 * ActivityViewInfo, with its "aid" and "title".
 */
public class ActivityList extends JsonListActivity {

	@Override
	String[] lines(JSONObject event) {
		return new String[] { event.optString("title"), event.optString("summary") };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load(getIntent().getStringExtra("title"), "ybs_ActivityList&rootId=", getIntent().getStringExtra("rootId"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityList.this, ActivityViewInfo.class);
				// The row position equals the index in items, because showList adds items in the
				// same order as rows and the list has no header views.
				intent.putExtra("aid", items.get(position).optString("id"));
				intent.putExtra("title", items.get(position).optString("title"));
				startActivity(intent);
			}
		});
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
