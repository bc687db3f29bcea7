/*
 * Calls the service's startDownload for the first song off the main thread.
 */
package cn.callevia.service;

import android.os.AsyncTask;

import cn.ibabyzone.model.Song;

// 在后台开始下载歌曲（创建下载对象时要联网获取文件大小）
class PrepareSongTask extends AsyncTask<Song, Void, Void> {
	final PlayerService service;

	PrepareSongTask(PlayerService playerService) {
		super();
		service = playerService;
	}

	@Override
	protected Void doInBackground(Song... songs) {
		service.startDownload(songs[0]);
		return null;
	}
}
