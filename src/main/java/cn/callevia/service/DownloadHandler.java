/*
 * Runs on the main looper and turns Downloader messages into player state. It finds the song among
 * the service's downloaders by the key in msg.obj. It then updates the song's progress bar, starts
 * playing the current song once enough is buffered, copies a finished file from the temp path to
 * the music path, and passes failures of the current song to onPlayError.
 */
package cn.callevia.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import cn.ibabyzone.download.Downloader;
import cn.ibabyzone.model.Song;

// 接收 Downloader 的进度、完成与失败消息（obj 为歌曲的 key）
class DownloadHandler extends Handler {
	final PlayerService service;

	DownloadHandler(PlayerService playerService) {
		super(Looper.getMainLooper());
		service = playerService;
	}

	@Override
	public void handleMessage(Message msg) {
		String key = (String) msg.obj;
		Song song = null;
		for (Song s : service.downloaders.keySet()) {
			if (s.getKey().equals(key)) {
				song = s;
			}
		}
		// A key that is no longer in downloaders, for example after its download was dropped, is
		// ignored.
		if (song == null) {
			return;
		}
		// current is true only when the song at queueIndex in playedQueue is the one this message
		// is for.
		boolean current = service.queueIndex >= 0 && service.queueIndex < service.playedQueue.size()
				&& service.playedQueue.get(service.queueIndex).getKey().equals(key);
		switch (msg.what) {
		case Downloader.MSG_PROGRESS:
			ProgressBar bar = service.progressBars.get(key);
			if (bar != null) {
				bar.setMax(msg.arg2);
				bar.setProgress(msg.arg1);
			}
			if (current && msg.arg2 > 0) {
				// 缓冲进度按百分比计
				service.bufferPosition = (int) (msg.arg1 * 100L / msg.arg2);
				if (!service.loaded && service.bufferPosition >= service.bufferPercent) {
					// 缓冲足够，从临时文件开始播放
					service.loaded = true;
					service.selectSong(song.getId());
				}
			}
			break;
		case Downloader.MSG_COMPLETE:
			// The file is copied before the song is removed from downloaders, so a later key
			// lookup no longer finds this song.
			service.copyFile(service.getTempPath(song), service.getMusicPath(song));
			// 进度条留着：从临时文件播放的歌在旧文件尾提前结束时，onCompletion 据此接着缓冲播放一次而不当作损坏
			service.downloaders.remove(song);
			if (current) {
				service.bufferPosition = 100;
				if (!service.loaded) {
					service.loaded = true;
					service.selectSong(song.getId());
				}
			}
			break;
		case Downloader.MSG_FAILED:
			if (current) {
				service.onPlayError();
			}
			break;
		}
	}
}
