/*
 * Panel-side receiver for the service's broadcasts. "download" shows the buffering title on the
 * service and on the shared title view, and "errplay" shows a toast that the next song will play.
 */
package cn.callevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ibabyzone.library.ToastUtil;

// 播放界面接收服务的通知：开始缓冲新歌、播放出错
class PanelReceiver extends BroadcastReceiver {
	final PlayerPanel panel;

	PanelReceiver(PlayerPanel playerPanel) {
		super();
		panel = playerPanel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		String msg = extras.getString("msg");
		if ("download".equals(msg)) {
			// 重置背景信息：显示正在缓冲，直到歌曲开始播放
			if (PlayerService.instance != null) {
				// The title is also set on the service, whose progress updater keeps it while the
				// song is not yet loaded.
				PlayerService.instance.currentTitle = "正在缓冲";
			}
			PlayerPanel.titleView.setText("正在缓冲");
		} else if ("errplay".equals(msg)) {
			ToastUtil.show(panel.activity, "歌曲播放出错，播放下一首");
		}
	}
}
