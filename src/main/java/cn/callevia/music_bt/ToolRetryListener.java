/*
 * Dialog button handler that closes the dialog and starts the tool activity's data load again.
 */
package cn.callevia.music_bt;

import android.content.DialogInterface;

class ToolRetryListener implements DialogInterface.OnClickListener {
	final MoreToolActivity activity;

	ToolRetryListener(MoreToolActivity moreToolActivity) {
		this.activity = moreToolActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No network: try again.
		dialog.dismiss();
		activity.loadData();
	}
}
