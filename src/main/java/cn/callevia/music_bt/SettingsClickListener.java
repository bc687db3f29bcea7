package cn.callevia.music_bt;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final MoreTXActivity activity;

	SettingsClickListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(View v) {
		// Turning the reminder on or off is sent at once, with the chosen time and cycle.
		activity.saveSettings();
	}
}
