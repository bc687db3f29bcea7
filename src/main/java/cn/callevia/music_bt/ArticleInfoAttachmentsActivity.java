/*
 * Lists an article's attachments through JsonListActivity, titled 附件, with each row showing the
 * file's title over its url.
 */
package cn.callevia.music_bt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * The attachments of the article in the "id" extra (ybs_ArticleAttachments). A tap opens the
 * file's link.
 */
public class ArticleInfoAttachmentsActivity extends JsonListActivity {

	@Override
	String[] lines(JSONObject file) {
		return new String[] { file.optString("title"), file.optString("url") };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load("附件", "ybs_ArticleAttachments&id=", getIntent().getStringExtra("id"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands the url to whichever app handles ACTION_VIEW for it. items lines up with
				// the row positions because showList fills both in the same order.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).optString("url"))));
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
