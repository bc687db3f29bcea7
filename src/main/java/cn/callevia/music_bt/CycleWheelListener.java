package cn.callevia.music_bt;

import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.WheelView;

class CycleWheelListener implements OnWheelChangedListener {
	final MoreTXActivity activity;

	CycleWheelListener(MoreTXActivity moreTXActivity, String[] cycles) {
		this.activity = moreTXActivity;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The cycle is sent as its index: 0 不重复, 1 工作日, 2 周末.
		activity.cycle = String.valueOf(newValue);
	}
}
