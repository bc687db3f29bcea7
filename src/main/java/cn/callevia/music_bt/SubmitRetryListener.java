package cn.callevia.music_bt;

import android.view.View;

class SubmitRetryListener implements View.OnClickListener {
	final MoreTXActivity activity;

	SubmitRetryListener(MoreTXActivity moreTXActivity) {
		this.activity = moreTXActivity;
	}

	public void onClick(View v) {
		// Set on the header back button (media_list_back): leaves the screen.
		activity.finish();
	}
}
