package cn.callevia.music_bt;

import android.content.DialogInterface;

import cn.ibabyzone.library.PreferenceStore;

  /**
   * Dialog button handler that saves 1 under score and then cancels the dialog. ScoreOkListener
   * sets the same flag before it opens the store page.
   */
  class ScoreCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
   ScoreCancelListener(MainActivity mainActivity) {
    	 this.activity=mainActivity;
	}
   
	public void onClick(DialogInterface dialog, int which) {
		    PreferenceStore store=new PreferenceStore(MainActivity.instance);
	        store.putInt(1,"score");
		    dialog.cancel();
	}
}
