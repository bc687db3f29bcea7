package cn.callevia.music_bt;

/**
 * Runnable that calls showRateDialog on the stored MainActivity when it is run.
 */
class UpdateRunnable implements Runnable{

	final MainActivity activity;

	UpdateRunnable(MainActivity mainActivity) {
		this.activity=mainActivity;
	} 
	
	@Override
	public void run() {
		 activity.showRateDialog();
	}
	
}
