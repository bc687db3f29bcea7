package cn.callevia.music_bt;

import android.view.View;
import android.widget.LinearLayout;

import cn.callevia.service.OffService;
import cn.ibabyzone.library.WheelView;

 /**
  * The chooser's OK button: hides the chooser and arms the sleep timer for the chosen minutes.
  * Only the hour wheel is shown (the minute and second wheels are hidden), and its listener keeps
  * the choice in activity.value.
  */
 class OffConfirmListener implements View.OnClickListener {
	final MoreOffActivity activity;
	private final LinearLayout promptLayout;

	OffConfirmListener(MoreOffActivity moreOffActivity, LinearLayout promptLayout, WheelView mins,
			WheelView secs, WheelView hours, OffWheelListener wheelListener) {
		this.activity = moreOffActivity;
		this.promptLayout = promptLayout;
	}

	@Override
	public void onClick(View v) {
		promptLayout.setVisibility(View.GONE);
		int min = activity.value;
		if (OffService.instance != null) {
			OffService.instance.minutes = min;
			OffService.instance.enabled = true;
			OffService.instance.arm();
		}
		activity.timeText.setText(min + "分钟");
		activity.switchBox.setChecked(true);
	}
}
