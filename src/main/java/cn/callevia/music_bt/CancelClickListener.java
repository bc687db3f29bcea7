package cn.callevia.music_bt;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog it belongs to; onClick never reads the stored
 * MainActivity.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
   CancelClickListener(MainActivity mainActivity) {
	      this.activity=mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
	}
}
