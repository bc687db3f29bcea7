/*
 * Click handler that only finishes the KnowledgeActivityInfo it holds, returning to the screen
 * below it.
 */
package cn.callevia.music_bt;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final KnowledgeActivityInfo activity;

	BackClickListener(KnowledgeActivityInfo knowledgeActivityInfo) {
		this.activity = knowledgeActivityInfo;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
