package cn.callevia.music_bt;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final KnowledgeActivity activity;

	ExitDialogListener(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// "退出" ends the whole app, as the exit button of the settings screen does.
		MusicApplication.getInstance().exit(activity);
	}
}
