/*
 * Keeps MoreTXActivity.hour equal to the label under the hour wheel; a move to index 7 stores
 * items[7].
 */
package cn.callevia.music_bt;

import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.WheelView;

class HourWheelListener implements OnWheelChangedListener {
	final MoreTXActivity activity;
	final String[] items;

	HourWheelListener(MoreTXActivity moreTXActivity, String[] items) {
		this.activity = moreTXActivity;
		this.items = items;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.hour = items[newValue];
	}
}
