/*
 * Receives control broadcasts for the player service. Only msg "playZDMusicById" has an effect: it
 * queues the song whose id is in the extras.
 */
package cn.callevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// 播放服务的控制广播（cn.callevia.service）：按id播放已加入列表的歌曲
class ControlReceiver extends BroadcastReceiver {
	final PlayerService service;

	ControlReceiver(PlayerService playerService) {
		super();
		service = playerService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// A broadcast without extras has no msg and is ignored.
		if (extras == null) {
			return;
		}
		// "download" 与 "errplay" 由服务自己发出，给界面使用
		if ("playZDMusicById".equals(extras.getString("msg"))) {
			service.queueSong(extras.getString("id"));
		}
	}
}
