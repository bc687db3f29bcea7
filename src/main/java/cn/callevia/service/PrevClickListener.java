/*
 * Goes back to the previous track when tapped; does nothing while the player service is not
 * running.
 */
package cn.callevia.service;

import android.view.View;

// 上一首
class PrevClickListener implements View.OnClickListener {
	final PlayerPanel panel;

	PrevClickListener(PlayerPanel playerPanel) {
		panel = playerPanel;
	}

	public void onClick(View v) {
		if (PlayerService.instance != null) {
			PlayerService.instance.playPrevious();
		}
	}
}
