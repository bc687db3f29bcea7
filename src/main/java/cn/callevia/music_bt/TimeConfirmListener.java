package cn.callevia.music_bt;

import android.view.View;
import android.widget.LinearLayout;

import cn.ibabyzone.library.WheelView;

/**
 * "确定" of the time picker: hides it, shows the chosen time and takes the hour listener off the
 * hour wheel, which the cycle picker reuses.
 */
class TimeConfirmListener implements View.OnClickListener {
	final MoreTXActivity activity;
	final LinearLayout prompt;
	final WheelView hours;
	final HourWheelListener hourListener;

	TimeConfirmListener(MoreTXActivity moreTXActivity, LinearLayout prompt, WheelView mins, WheelView secs,
			WheelView hours, HourWheelListener hourListener) {
		this.activity = moreTXActivity;
		this.prompt = prompt;
		this.hours = hours;
		this.hourListener = hourListener;
	}

	public void onClick(View v) {
		prompt.setVisibility(View.GONE);
		activity.timeText.setText(activity.hour + ":" + activity.minute);
		hours.removeChangeListener(hourListener);
	}
}
