/*
 * Skips to the next track when tapped; does nothing while the player service is not running.
 */
package cn.callevia.service;

import android.view.View;

// 下一首
class NextClickListener implements View.OnClickListener {
	final PlayerPanel panel;

	NextClickListener(PlayerPanel playerPanel) {
		panel = playerPanel;
	}

	public void onClick(View v) {
		if (PlayerService.instance != null) {
			PlayerService.instance.playNextTrack();
		}
	}
}
