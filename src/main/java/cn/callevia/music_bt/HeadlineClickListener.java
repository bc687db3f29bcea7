/*
 * Each flipper page gets its own listener, built with that page's index into the shared headline
 * list.
 */
package cn.callevia.music_bt;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import cn.ibabyzone.model.Headline;

 /**
  * Opens the headline on flipper page index as an article.
  */
 class HeadlineClickListener implements View.OnClickListener {
	final KnowledgeActivity activity;
	private final ArrayList<Headline> headlines;
	private final int index;

	HeadlineClickListener(KnowledgeActivity knowledgeActivity, ArrayList<Headline> items, int index) {
		this.activity = knowledgeActivity;
		this.headlines = items;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// The outer activity's activity field serves as the context for both the intent and
		// startActivity.
		Intent intent = new Intent(activity.activity, KnowledgeActivityInfo.class);
		intent.putExtra("aid", headlines.get(index).getId());
		intent.putExtra("isWeekly", false);
		activity.activity.startActivity(intent);
	}
}
