/*
 * Cycles the play mode on each tap, using loopMode and randomMode as the state: single-song loop,
 * then random, then list. It then syncs the player's looping, stores the mode number and refreshes
 * the panel's button.
 */
package cn.callevia.service;

import android.view.View;

// 切换播放模式：列表 -> 单曲循环 -> 随机 -> 列表，并保存到 "playType"
class ModeClickListener implements View.OnClickListener {
	final PlayerPanel panel;

	ModeClickListener(PlayerPanel playerPanel) {
		panel = playerPanel;
	}

	public void onClick(View v) {
		PlayerService service = PlayerService.instance;
		if (service == null) {
			return;
		}
		// 0 列表播放，1 单曲循环，2 随机播放
		int type;
		if (PlayerService.loopMode) {
			PlayerService.loopMode = false;
			PlayerService.randomMode = true;
			type = 2;
		} else if (PlayerService.randomMode) {
			PlayerService.randomMode = false;
			type = 0;
		} else {
			PlayerService.loopMode = true;
			type = 1;
		}
		// setLooping follows loopMode, so looping is turned off again when leaving single-song
		// loop.
		if (PlayerService.mediaPlayer != null) {
			PlayerService.mediaPlayer.setLooping(PlayerService.loopMode);
		}
		service.playModeName = service.getPlayModeName();
		service.prefs.putInt(type, "playType");
		panel.playModeText = service.playModeName;
		panel.updateModeButton();
	}
}
