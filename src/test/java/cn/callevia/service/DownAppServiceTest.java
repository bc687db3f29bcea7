/*
 * Drives DownAppService through broadcasts and checks how it uses DownloadManager. A DOWNLOAD
 * command asks the content server for an app by id and enqueues the apk it names, and an UPDATE
 * command enqueues the given url. A completion broadcast then either starts the package installer
 * or starts nothing. setUp creates the service and a shadow of its DownloadManager, and the tests
 * read service.downloadId, which is -1 while no download is pending.
 */
package cn.callevia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.callevia.music_bt.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownAppServiceTest {
	private DownAppService service;
	private ShadowDownloadManager downloads;

	@Before
	public void setUp() {
		TestHost.host();
		service = Robolectric.buildService(DownAppService.class).create().get();
		downloads = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/**
	 * Extras are taken as alternating key and value pairs, so an odd count throws at extras[i +
	 * 1]; the intent is sent as a broadcast, the way any sender reaches the service.
	 */
	private void command(String... extras) {
		Intent intent = new Intent(DownAppService.ACTION);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Needs downloadId to name an enqueued request: its shadow gets the status, the completion
	 * broadcast carries that id, and idling the main looper delivers it. The result is the next
	 * started activity, or null if none started.
	 */
	private Intent complete(int status) {
		shadowOf(downloads.getRequest(service.downloadId)).setStatus(status);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downloadId);
		service.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void downloadCommandFetchesTheAppEnqueuesItsApkAndInstallsIt() {
		command("msg", "DOWNLOAD", "id", "62");
		// The DOWNLOAD path waits on a server reply, so the looper is run until an id has been
		// assigned.
		TestHost.waitFor(() -> service.downloadId != -1);
		// The server keeps every request across tests, so only the last AppGetById entry belongs
		// to this test.
		java.util.List<java.util.Map<String, String>> asked = TestHost.server().received("AppGetById");
		assertEquals("62", asked.get(asked.size() - 1).get("id"));
		DownloadManager.Request request = downloads.getRequest(service.downloadId);
		assertTrue(shadowOf(request).getUri().toString().endsWith("/media/app62.apk"));

		Intent install = complete(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file name differs from the url's file name app62.apk.
		assertTrue(install.getData().getPath().endsWith("/Download/孕期日历.apk"));
		assertEquals(-1, service.downloadId);
	}

	@Test
	public void updateCommandEnqueuesTheUrlAndAFailedDownloadInstallsNothing() {
		String url = "http://localhost:8765/media/update.apk";
		command("msg", "UPDATE", "url", url, "name", "update");
		// Idling alone is enough here, since the url comes with the command.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, shadowOf(downloads.getRequest(service.downloadId)).getUri().toString());
		// apkName is the name extra with ".apk" appended: "update" becomes "update.apk".
		assertEquals("update.apk", DownAppService.apkName);

		assertNull(complete(DownloadManager.STATUS_FAILED));
	}
}
