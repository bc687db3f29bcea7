/*
 * Dialog button handler used by KnowledgeActivity; it cancels the dialog and leaves the activity
 * open.
 */
package cn.callevia.music_bt;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final KnowledgeActivity activity;

	CancelDialogListener(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
