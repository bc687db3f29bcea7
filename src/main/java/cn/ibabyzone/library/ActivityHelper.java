package cn.ibabyzone.library;

import android.app.Activity;

import cn.callevia.service.PlayerPanel;

/**
 * Looks after a screen's player panel: the screen attaches the panel itself and hands it over,
 * and release() detaches it when the screen goes. Every call is safe without a panel.
 */
public class ActivityHelper {
	private PlayerPanel panel;

	public ActivityHelper(Activity activity) {
	}

	public void setPlayerPanel(PlayerPanel panel) {
		this.panel = panel;
	}

	// The screen attaches its panel before handing it over, so beginning sets up nothing more.
	public void start() {
	}

	// Detaches at most once: PlayerPanel.detach unregisters a receiver, which may happen only once.
	public void release() {
		if (panel != null) {
			panel.detach();
			panel = null;
		}
	}
}
