/*
 * Dialog button: closes its dialog, then calls loadSettings on the owning MoreTXActivity to try
 * the load again.
 */
package cn.callevia.music_bt;

import android.content.DialogInterface;

class LoadRetryListener implements DialogInterface.OnClickListener {
	final MoreTXActivity activity;

	LoadRetryListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No network on load: try again.
		dialog.dismiss();
		activity.loadSettings();
	}
}
