package cn.callevia.music_bt;

import android.view.View;

import cn.callevia.service.OffService;

 /**
  * The timer switch: turning it on arms the sleep timer with the minutes already set, turning it
  * off cancels it.
  */
 class OffSwitchListener implements View.OnClickListener {
	final MoreOffActivity activity;

	OffSwitchListener(MoreOffActivity moreOffActivity) {
		this.activity = moreOffActivity;
	}

	@Override
	public void onClick(View v) {
		if (OffService.instance != null) {
			OffService.instance.enabled = activity.switchBox.isChecked();
			if (OffService.instance.enabled) {
				OffService.instance.arm();
			} else {
				OffService.instance.cancel();
			}
		}
	}
}
