package cn.callevia.music_bt;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final KnowledgeActivity activity;

	DialogOkListener(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// "确定" on the no-network dialog only closes it.
		dialog.dismiss();
	}
}
