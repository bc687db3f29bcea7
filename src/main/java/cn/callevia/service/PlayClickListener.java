/*
 * Toggles play and pause on the running service, then copies the service's resulting isPlaying
 * into the panel's flag and redraws the play button.
 */
package cn.callevia.service;

import android.view.View;

// 播放与暂停切换
class PlayClickListener implements View.OnClickListener {
	final PlayerPanel panel;

	PlayClickListener(PlayerPanel playerPanel) {
		panel = playerPanel;
	}

	public void onClick(View v) {
		PlayerService service = PlayerService.instance;
		if (service == null) {
			return;
		}
		if (service.isPlaying) {
			service.pause();
		} else {
			service.play();
		}
		PlayerPanel.playing = service.isPlaying;
		panel.updatePlayButton();
	}
}
