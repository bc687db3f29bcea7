package cn.callevia.music_bt;

import android.view.View;

import org.json.JSONObject;

import cn.ibabyzone.library.ToastUtil;

 /**
  * Click handler that opens the content described by one JSON item. It passes the item's f_from
  * and f_art_id to ToastUtil.openContent; optString returns "" for a missing key instead of
  * throwing.
  */
 class KnowledgeClickListener implements View.OnClickListener {
	private final JSONObject data;
	final KnowledgeActivityInfo info;

	KnowledgeClickListener(KnowledgeActivityInfo knowledgeActivityInfo, JSONObject data) {
		info = knowledgeActivityInfo;
		this.data = data;
	}

	public void onClick(View view) {
		 ToastUtil.openContent(info.activity, data.optString("f_from"), data.optString("f_art_id"),null);
	}
}
