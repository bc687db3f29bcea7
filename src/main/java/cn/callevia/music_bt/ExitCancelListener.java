/*
 * Dialog button handler for MoreToolActivity that cancels the dialog and leaves the screen open;
 * ExitConfirmListener is the one that closes it.
 */
package cn.callevia.music_bt;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final MoreToolActivity activity;

	ExitCancelListener(MoreToolActivity moreToolActivity) {
		this.activity = moreToolActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
