/*
 * Keeps the activity's minute in step with the minute wheel, storing the chosen label on each
 * change for the activity to read later.
 */
package cn.callevia.music_bt;

import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.WheelView;

class TimeMinuteWheelListener implements OnWheelChangedListener {
	final MoreTXActivity activity;
	final String[] items;

	TimeMinuteWheelListener(MoreTXActivity moreTXActivity, String[] items) {
		this.activity = moreTXActivity;
		this.items = items;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index, so items must list the same labels in the same order as the
		// wheel shows them.
		activity.minute = items[newValue];
	}
}
