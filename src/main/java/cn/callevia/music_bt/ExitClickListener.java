package cn.callevia.music_bt;

import android.content.DialogInterface;

/**
 * Dialog button handler that ends the whole process with System.exit(0); it never reads the stored
 * LogoActvity.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
	final LogoActvity activity;
   ExitClickListener(LogoActvity logoActvity) {
    	this.activity=logoActvity;
	}

	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
