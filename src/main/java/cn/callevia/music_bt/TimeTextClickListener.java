/*
 * Tapping the time text asks the activity to set up its hour and minute wheels.
 */
package cn.callevia.music_bt;

import android.view.View;

class TimeTextClickListener implements View.OnClickListener {
	final MoreTXActivity activity;

	TimeTextClickListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(View v) {
		activity.setupTimeWheels();
	}
}
