/*
 * Downloads the first song of album 85 from the content server into a cache tmp file. The test
 * pauses the download at its first progress report, resumes it to completion, downloads the file
 * again once it is deleted, and checks that a url with nothing behind it fails. The handler
 * overrides sendMessageAtTime, so each message Downloader sends is copied into messages at once
 * rather than queued. The assertions right after each download() call rely on that call returning
 * only after the transfer has stopped.
 */
package cn.ibabyzone.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callevia.music_bt.TestHost;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.Song;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	/**
	 * Copies of every message sent through the handler, in the order they were sent.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Downloader downloader;
	private boolean pauseOnProgress = true;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public boolean sendMessageAtTime(Message m, long uptime) {
			messages.add(Message.obtain(m));
			// While pauseOnProgress is on, the first MSG_PROGRESS pauses the downloader and leaves
			// a partial file.
			if (m.what == Downloader.MSG_PROGRESS && pauseOnProgress) {
				downloader.pause();
			}
			return true;
		}
	};

	// A song downloads into a new folder, pauses, resumes where it stopped, completes; a gone file starts over.
	@Test
	public void downloadPausesAndResumesToCompletion() throws Exception {
		TestHost.host();
		Context context = RuntimeEnvironment.getApplication();
		ApiClient client = new ApiClient(context);
		client.request("ybs_GetAlbumById", "85");
		Song song = client.parseSongs().get(0);
		byte[] media = Files.readAllBytes(new File("stubs/server/data/media/1001.wav").toPath());
		File file = new File(context.getCacheDir(), "tmp/" + song.getId() + ".tmp");

		downloader = new Downloader(song, file.getPath(), 1, context, handler);
		// The file size is known as soon as the downloader is built, before any download.
		assertEquals(media.length, downloader.getProgress().getFileSize());
		downloader.download();
		assertFalse(downloader.isDownloading());
		int partial = (int) file.length();
		assertTrue(partial > 0 && partial < media.length);

		pauseOnProgress = false;
		messages.clear();
		downloader.download();
		// The first message's arg1 is already past the partial length, so the resumed download
		// went on from the partial file.
		assertTrue(messages.get(0).arg1 > partial);
		Message last = messages.get(messages.size() - 1);
		assertEquals(Downloader.MSG_COMPLETE, last.what);
		// A completion carries the song's key in obj, while the failure below carries the id "9".
		assertEquals(song.getKey(), last.obj);
		assertArrayEquals(media, Files.readAllBytes(file.toPath()));

		// With its file deleted, the same downloader fetches the whole file again.
		file.delete();
		downloader.download();
		assertArrayEquals(media, Files.readAllBytes(file.toPath()));

		Song gone = new Song();
		gone.setId("9");
		// Replacing "1001" in the url points at a file the server does not have, and a separate
		// path keeps it clear of the first file.
		gone.setUrl(song.getUrl().replace("1001", "404"));
		new Downloader(gone, file.getPath() + "9", 1, context, handler).download();
		last = messages.get(messages.size() - 1);
		assertEquals(Downloader.MSG_FAILED, last.what);
		assertEquals("9", last.obj);
	}
}
