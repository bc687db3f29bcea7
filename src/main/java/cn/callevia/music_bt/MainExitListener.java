package cn.callevia.music_bt;

import android.content.DialogInterface;

 /**
  * Dialog button handler that ends the process with System.exit(0) for whichever button it is
  * attached to.
  */
 class MainExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainExitListener(MainActivity mainActivity) {
		this.activity=mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
