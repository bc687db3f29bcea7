package cn.callevia.music_bt;

import android.content.DialogInterface;

class MinimizeClickListener implements DialogInterface.OnClickListener {
	final KnowledgeActivity activity;

	MinimizeClickListener(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Keeps the process and the task, only moves it to the background.
		activity.moveTaskToBack(true);
	}
}
