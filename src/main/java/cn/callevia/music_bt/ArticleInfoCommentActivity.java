package cn.callevia.music_bt;

import android.os.Bundle;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * The comments on the article in the "id" extra (ybs_ArticleComments): text, then name and time.
 */
public class ArticleInfoCommentActivity extends JsonListActivity {

	@Override
	String[] lines(JSONObject comment) {
		return new String[] { comment.optString("content"), comment.optString("name") + "  " + comment.optString("time") };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load("评论", "ybs_ArticleComments&id=", getIntent().getStringExtra("id"));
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
