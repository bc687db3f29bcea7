package cn.callevia.music_bt;

import android.view.View;
import android.widget.LinearLayout;

import cn.ibabyzone.library.WheelView;

/**
 * "确定" of the cycle picker: hides it, shows the chosen cycle and gives the hour wheel back to the
 * time picker (listener off, minutes shown again).
 */
class CycleConfirmListener implements View.OnClickListener {
	final MoreTXActivity activity;
	final LinearLayout prompt;
	final WheelView mins;
	final String[] cycles;
	final WheelView hours;
	final CycleWheelListener cycleListener;

	CycleConfirmListener(MoreTXActivity moreTXActivity, LinearLayout prompt, WheelView mins, WheelView secs,
			String[] cycles, WheelView hours, CycleWheelListener cycleListener) {
		this.activity = moreTXActivity;
		this.prompt = prompt;
		this.mins = mins;
		this.cycles = cycles;
		this.hours = hours;
		this.cycleListener = cycleListener;
	}

	public void onClick(View v) {
		prompt.setVisibility(View.GONE);
		activity.cycleText.setText(cycles[Integer.parseInt(activity.cycle)]);
		hours.removeChangeListener(cycleListener);
		mins.setVisibility(View.VISIBLE);
	}
}
