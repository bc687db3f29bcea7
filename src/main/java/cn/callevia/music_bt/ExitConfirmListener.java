/*
 * Dialog button handler that finishes the MoreToolActivity it holds; ExitCancelListener is the one
 * that keeps the screen open.
 */
package cn.callevia.music_bt;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MoreToolActivity activity;

	ExitConfirmListener(MoreToolActivity moreToolActivity) {
		this.activity = moreToolActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
