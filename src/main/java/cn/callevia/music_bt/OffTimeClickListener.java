package cn.callevia.music_bt;

import android.view.View;

 /**
  * A tap on the time text opens the minute chooser.
  */
 class OffTimeClickListener implements View.OnClickListener {
	final MoreOffActivity activity;

	OffTimeClickListener(MoreOffActivity moreOffActivity) {
		this.activity = moreOffActivity;
	}

	@Override
	public void onClick(View v) {
		activity.setupWheels();
	}
}
