package cn.callevia.music_bt;

import android.content.DialogInterface;

  /**
   * Dialog button handler that cancels its dialog; onClick never reads the stored MoreAPPActivity.
   */
  class MoreAppCancelListener implements DialogInterface.OnClickListener {
	final MoreAPPActivity activity;

	MoreAppCancelListener(MoreAPPActivity moreAPPActivity) {
		this.activity=moreAPPActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
