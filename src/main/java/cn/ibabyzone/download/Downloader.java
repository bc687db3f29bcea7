/*
 * Downloads one song to a file on the calling thread, resuming from the file's length with a Range
 * header, and reports each step to a Handler. A volatile state lets another thread pause or stop a
 * running download between reads. Because download() is synchronized, two calls on one object
 * never write the file at the same time.
 */
package cn.ibabyzone.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ibabyzone.model.Song;

/**
 * 把歌曲的音频文件 (song.getUrl()) 下载到 localPath, 进度、完成和失败发给 Handler
 * (obj 为歌曲的 key). 文件已有部分内容时用 HTTP Range 续传, 文件不在了就从头下载.
 * 构造时就查好文件大小, 所以要在非主线程创建.
 */
public class Downloader {
	public static final int MSG_PROGRESS = 1; // arg1 已下载, arg2 文件大小
	public static final int MSG_COMPLETE = 2;
	public static final int MSG_FAILED = 3;

	/**
	 * IDLE between runs, DOWNLOADING during the read loop, PAUSED to end the loop while keeping
	 * the file, and STOPPED to refuse any further run.
	 */
	private static final int IDLE = 0;
	private static final int DOWNLOADING = 1;
	private static final int PAUSED = 2;
	private static final int STOPPED = 3;

	private final Song song;
	private final String localPath;
	private final Handler handler;
	private final DownloadProgress progress = new DownloadProgress();
	/**
	 * volatile, so a pause or stop from another thread is seen by the read loop on its next check.
	 */
	private volatile int state = IDLE;

	// threadCount: 歌曲文件都不大, 始终用一个连接下载, 多于 1 也按 1 处理
	public Downloader(Song song, String localPath, int threadCount, Context context, Handler handler) {
		this.song = song;
		this.localPath = localPath;
		this.handler = handler;
		File file = new File(localPath);
		// An existing partial file counts as already downloaded, so progress is correct before
		// download() runs.
		progress.completeSize = file.exists() ? (int) file.length() : 0;
		try {
			HttpURLConnection conn = open();
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Only a 200 reply gives the size; otherwise fileSize stays 0.
					progress.fileSize = conn.getContentLength();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// 大小未知 (0), download() 时再取
			e.printStackTrace();
		}
	}

	public DownloadProgress getProgress() {
		return progress;
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	// 让正在进行的 download() 尽快返回, 文件留着以后续传
	public void pause() {
		if (state == DOWNLOADING) {
			state = PAUSED;
		}
	}

	// 放弃这首歌的下载 (随后由调用方删除临时文件)
	public void delete(String key) {
		// Acts only when the key matches this downloader's song, and leaves it alone otherwise.
		if (song.getKey().equals(key)) {
			state = STOPPED;
			progress.completeSize = 0;
		}
	}

	public void stop() {
		state = STOPPED;
	}

	// 在调用线程上下载, 完成、暂停、停止或失败时返回. 同一时刻只有一个传输在写文件.
	public synchronized void download() {
		// A stopped downloader never starts again, while a pause only ends the current run.
		if (state == STOPPED) {
			return;
		}
		state = DOWNLOADING;
		File file = new File(localPath);
		int done = file.exists() ? (int) file.length() : 0;
		try {
			// When the size is known and the file is at least that long, completion is reported
			// without any request.
			if (progress.fileSize > 0 && done >= progress.fileSize) {
				progress.completeSize = done;
				state = IDLE;
				send(MSG_COMPLETE);
				return;
			}
			HttpURLConnection conn = open();
			if (done > 0) {
				// For example, a 1,000-byte partial file asks for bytes=1000- and the rest is
				// appended.
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			try {
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// 服务器不支持续传: 从头开始
					done = 0;
					progress.fileSize = conn.getContentLength();
				} else if (code == HttpURLConnection.HTTP_PARTIAL) {
					if (progress.fileSize <= 0) {
						// A 206 body holds only the rest of the file, so the total is the local
						// part plus its length: 1,000 + 3,000 gives 4,000.
						progress.fileSize = done + conn.getContentLength();
					}
				} else {
					// Any other status, such as 404 or 416, goes to the catch block and is
					// reported as a failure.
					throw new IOException("HTTP " + code + " " + song.getUrl());
				}
				File dir = file.getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				InputStream in = conn.getInputStream();
				// The file is appended to when resuming and truncated when starting from 0, which
				// also covers the 200 case that reset done.
				FileOutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buffer = new byte[8192];
					int n = 0;
					progress.completeSize = done;
					// state is checked before each read, so a pause or stop ends the loop after
					// the chunk currently being written.
					while (state == DOWNLOADING && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						progress.completeSize = done;
						send(MSG_PROGRESS);
					}
					// n is -1 only when the stream has ended, not when the loop stopped for a
					// pause or stop. The final byte count then becomes the file size.
					if (n == -1) {
						state = IDLE;
						progress.fileSize = done;
						send(MSG_COMPLETE);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failure is reported only for a running download, not for one that was paused or
			// stopped.
			if (state == DOWNLOADING) {
				send(MSG_FAILED);
			}
		} finally {
			// A paused run returns to IDLE so that download() can resume it later, while STOPPED
			// is kept.
			if (state == DOWNLOADING || state == PAUSED) {
				state = IDLE;
			}
		}
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(song.getUrl()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private void send(int what) {
		// arg1 carries the bytes done, arg2 the total and obj the song key, which the receiving
		// handler uses to find the song.
		Message.obtain(handler, what, progress.completeSize, progress.fileSize, song.getKey()).sendToTarget();
	}
}
