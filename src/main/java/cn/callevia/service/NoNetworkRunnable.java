/*
 * Shows a toast that there is no network and marks the service as not playing, with status 0.
 */
package cn.callevia.service;

import cn.ibabyzone.library.ToastUtil;

// 没有网络时提示用户，并停止播放状态
class NoNetworkRunnable implements Runnable {
	final PlayerService service;

	NoNetworkRunnable(PlayerService playerService) {
		service = playerService;
	}

	public void run() {
		ToastUtil.show(service, "网络未连接，无法播放");
		service.isPlaying = false;
		service.status = 0;
	}
}
