package cn.callevia.music_bt;

import android.content.DialogInterface;

/** Closes a message dialog; used from the static MoreTXActivity.showMessage, so it has no owner. */
class MessageDismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
