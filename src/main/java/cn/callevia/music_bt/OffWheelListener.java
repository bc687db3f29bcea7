package cn.callevia.music_bt;

import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.WheelView;

 /**
  * Keeps the chosen number of minutes in activity.value. The wheel starts on values[0] before this
  * listener is added, so the constructor takes that first value.
  */
 class OffWheelListener implements OnWheelChangedListener {
	final MoreOffActivity activity;
	private final String[] values;

	OffWheelListener(MoreOffActivity moreOffActivity, String[] values) {
		this.activity = moreOffActivity;
		this.values = values;
		activity.value = Integer.parseInt(values[0]);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.value = Integer.parseInt(values[newValue]);
	}
}
