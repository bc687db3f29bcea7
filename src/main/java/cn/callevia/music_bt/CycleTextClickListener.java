/*
 * Click handler with no state of its own; it delegates all the work to
 * MoreTXActivity.setupCycleWheels.
 */
package cn.callevia.music_bt;

import android.view.View;

class CycleTextClickListener implements View.OnClickListener {
	final MoreTXActivity activity;

	CycleTextClickListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(View v) {
		activity.setupCycleWheels();
	}
}
