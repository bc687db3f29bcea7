/*
 * Button handler: every tap calls saveSettings on the owning MoreTXActivity, with no check of its
 * own.
 */
package cn.callevia.music_bt;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final MoreTXActivity activity;

	SubmitClickListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(View v) {
		activity.saveSettings();
	}
}
