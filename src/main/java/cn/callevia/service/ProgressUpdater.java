/*
 * Reschedules itself every 500 ms on the service's handler, refreshing the position, the time
 * texts and the title.
 */
package cn.callevia.service;

// 每500毫秒刷新播放进度和标题
class ProgressUpdater implements Runnable {
	final PlayerService service;

	ProgressUpdater(PlayerService playerService) {
		service = playerService;
	}

	public void run() {
		// The position is read from the player only while it is playing and loaded; otherwise the
		// last value is shown.
		if (PlayerService.mediaPlayer != null && service.isPlaying && service.loaded) {
			service.position = PlayerService.mediaPlayer.getCurrentPosition();
		}
		service.positionText = service.formatTime(service.position);
		service.durationText = service.formatTime(service.duration);
		// 缓冲时保留"正在缓冲"
		if (service.loaded && service.queueIndex >= 0 && service.queueIndex < service.playedQueue.size()) {
			service.currentTitle = service.playedQueue.get(service.queueIndex).getTitle();
		}
		// Removing the callback first keeps only one pending copy, even if run is called directly
		// while another is queued.
		service.handler.removeCallbacks(this);
		service.handler.postDelayed(this, 500);
	}
}
