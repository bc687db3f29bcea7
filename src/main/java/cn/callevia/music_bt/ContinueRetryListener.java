package cn.callevia.music_bt;

import android.content.DialogInterface;

class ContinueRetryListener implements DialogInterface.OnClickListener {
	final MoreTXActivity activity;

	ContinueRetryListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No network on submit: try again (the dialog shows once more while still offline).
		dialog.dismiss();
		activity.saveSettings();
	}
}
