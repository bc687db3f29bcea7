package cn.callevia.music_bt;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final KnowledgeActivityInfo activity;

	ConfirmClickListener(KnowledgeActivityInfo knowledgeActivityInfo) {
		this.activity = knowledgeActivityInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Without a network the article cannot load, so "确定" closes the screen.
		dialog.dismiss();
		activity.finish();
	}
}
