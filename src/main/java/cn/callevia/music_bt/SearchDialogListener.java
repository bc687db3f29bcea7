package cn.callevia.music_bt;

import android.content.DialogInterface;

 /**
  * The "确定" button of the no-network dialog; closing the dialog is all it does.
  */
 class SearchDialogListener implements DialogInterface.OnClickListener {
	final MoreSearchActivity activity;

	SearchDialogListener(MoreSearchActivity moreSearchActivity) {
		this.activity = moreSearchActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
