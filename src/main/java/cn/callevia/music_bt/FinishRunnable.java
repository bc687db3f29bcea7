package cn.callevia.music_bt;

/**
 * Runnable that finishes the stored LogoActvity when it is run.
 */
class FinishRunnable implements Runnable {
	final LogoActvity activity;
	FinishRunnable(LogoActvity logoActvity) {
		this.activity=logoActvity;
	}

	public void run() {
		 activity.finish();
	}
}
