/*
 * Runs the service's downloader on its own thread. The downloader is captured when the thread is
 * built, so a later change to the service field does not affect this thread.
 */
package cn.callevia.service;

import cn.ibabyzone.download.Downloader;

// 下载线程：执行创建时服务当前的下载对象
class DownloadThread extends Thread {
	final PlayerService service;
	private final Downloader downloader;

	DownloadThread(PlayerService playerService) {
		super();
		service = playerService;
		downloader = playerService.downloader;
	}

	@Override
	public void run() {
		downloader.download();
	}
}
