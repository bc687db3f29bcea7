/*
 * Exercises PlayerService: playing queued songs from local files or downloads, carrying on or
 * reporting when a file ends before its stated duration, the player panel's buttons, removing
 * songs, teardown, pausing during a phone call, and the OffService sleep timer. TestHost.host
 * makes every media source last 3000 ms, so a song whose stated duration is longer than that ends
 * early. Tests drive the service through its methods and through broadcasts to
 * "cn.callevia.service", and they advance the main looper's clock with idle before reading state.
 * The player is the static PlayerService.mediaPlayer, which the tests read directly.
 */
package cn.callevia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callevia.music_bt.R;
import cn.callevia.music_bt.TestHost;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.model.Song;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	/**
	 * The controller is kept so that a test can destroy the service.
	 */
	private ServiceController<PlayerService> controller;
	private PlayerService service;

	@Before
	public void setUp() {
		TestHost.host();
		controller = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
		service = controller.get();
	}

	/**
	 * Moves the main looper's clock by ms and runs whatever falls due; the tests wait 600 ms
	 * before reading currentTitle so that the updates the service posts have landed.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// A song whose file is already in music/, so it plays without the network.
	private Song local(String id, String title) throws Exception {
		// The empty file plays for 3000 ms like every source here, which matches the stated
		// "00:03"; the music folder may not exist yet, hence mkdirs.
		Song song = new Song();
		song.setId(id);
		song.setTitle(title);
		song.setDuration("00:03");
		new File(service.getMusicPath(song)).getParentFile().mkdirs();
		new FileOutputStream(service.getMusicPath(song)).close();
		service.addSong(song);
		return song;
	}

	@Test
	public void queuedSongDownloadsIntoTmpPlaysAndIsKeptInMusic() throws Exception {
		ApiClient api = new ApiClient(service);
		api.request("ybs_GetAlbumById", "85");
		Song song = api.parseSongs().get(1);
		song.setDuration("00:30"); // longer than its 3 s file
		service.addSong(song);
		Intent intent = new Intent("cn.callevia.service");
		intent.putExtra("msg", "playZDMusicById");
		intent.putExtra("id", song.getId());
		service.sendBroadcast(intent);

		File music = new File(service.getMusicPath(song));
		// Once playback starts, both the temp copy and the music copy must be there, with the same
		// length.
		TestHost.waitFor(() -> music.exists() && PlayerService.mediaPlayer.isPlaying());
		assertEquals(24044, new File(service.getTempPath(song)).length());
		assertEquals(24044, music.length());
		assertEquals(PlayerService.STATUS_PLAY, service.status);
		idle(600);
		assertEquals(song.getTitle(), service.currentTitle);

		// The player stops where the temp file ended when it opened: it goes on from there (no corrupt report).
		service.position = 2500;
		service.onCompletion(PlayerService.mediaPlayer);
		idle(0);
		assertEquals(2500, PlayerService.mediaPlayer.getCurrentPosition());
		assertTrue(PlayerService.mediaPlayer.isPlaying());

		// It ends early again: the file is damaged, so it is reported and the next song plays.
		local("2", "二");
		// The server's request log is shared by all tests, so reports are counted relative to this
		// starting count.
		int reports = TestHost.server().received("ybs_SongReport").size();
		service.onCompletion(PlayerService.mediaPlayer);
		// The report is sent asynchronously, so the test waits for exactly one more.
		TestHost.waitFor(() -> TestHost.server().received("ybs_SongReport").size() == reports + 1);
		idle(600);
		assertEquals("二", service.currentTitle);
	}

	@Test
	public void damagedSongInMusicIsReportedOnceAndTheNextPlays() throws Exception {
		// Song 1 states 30 s, but its file ends at 3000 ms; after idle(3500) it has ended early.
		local("1", "一").setDuration("00:30");
		local("2", "二");
		int reports = TestHost.server().received("ybs_SongReport").size();
		service.queueSong("1");
		idle(3500);
		TestHost.waitFor(() -> TestHost.server().received("ybs_SongReport").size() == reports + 1);
		idle(1000);
		assertEquals("二", service.currentTitle);
		// A position above zero shows the next song has actually started.
		assertTrue(service.position > 0);
		// Checked again after further idling, so the damaged song is reported only once.
		assertEquals(reports + 1, TestHost.server().received("ybs_SongReport").size());
	}

	@Test
	public void panelButtonsPlayInOrderToggleAndCycleModes() throws Exception {
		local("1", "一");
		local("2", "二");
		local("3", "三");
		service.queueSong("1");
		// The panel attaches inside the view with id panel_container, so a bare activity with a
		// LinearLayout under that id can host it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout box = new LinearLayout(activity);
		box.setId(R.id.panel_container);
		activity.setContentView(box);
		PlayerPanel panel = new PlayerPanel(activity);
		panel.attach();
		TextView title = activity.findViewById(R.id.title);

		String order = "";
		// The queue starts at 1. Next gives 2, then 3, then wraps to 1, and prev wraps back to 3,
		// which gives "二三一三".
		for (int button : new int[] { R.id.button_next, R.id.button_next, R.id.button_next, R.id.button_prev }) {
			activity.findViewById(button).performClick();
			idle(600);
			order += title.getText();
		}
		assertEquals("二三一三", order);

		// The play button toggles between pause and play, and status follows the player.
		activity.findViewById(R.id.button_play).performClick();
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		assertEquals(PlayerService.STATUS_PAUSE, service.status);
		activity.findViewById(R.id.button_play).performClick();
		assertTrue(PlayerService.mediaPlayer.isPlaying());
		assertEquals(PlayerService.STATUS_PLAY, service.status);

		PreferenceStore prefs = new PreferenceStore(service);
		String modes = "";
		// Each press records the mode name, the stored "playType" and whether the player loops;
		// only Loop (1) turns looping on, then Random (2) and Normal (0) follow.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.button_mode).performClick();
			modes += service.playModeName + prefs.getInt("playType") + PlayerService.mediaPlayer.isLooping() + " ";
		}
		assertEquals("Loop1true Random2false Normal0false ", modes);

		// detached, the panel is no longer updated
		panel.detach();
		// The title is cleared by hand, and it stays empty after idling, which shows the detached
		// panel got no update.
		title.setText("");
		idle(600);
		assertEquals("", title.getText().toString());
	}

	@Test
	public void removingSongsStopsTheirDownloadAndKeepsTheCurrentSong() throws Exception {
		local("1", "一");
		local("2", "二");
		local("3", "三");
		// With the list 1, 2, 3 and 3 current, removing 1 must keep 3 current; removing 3 leaves
		// only 2, which becomes current.
		service.queueSong("3");
		service.removeSong("1");
		assertEquals("3", service.playList.get(service.currentIndex).getId());
		service.removeSong("3");
		assertEquals("2", service.playList.get(service.currentIndex).getId());

		ApiClient api = new ApiClient(service);
		api.request("ybs_GetAlbumById", "85");
		Song song = api.parseSongs().get(1);
		service.addSong(song);
		service.queueSong(song.getId());
		File tmp = new File(service.getTempPath(song));
		// Polls for up to 10 s until the temp file appears, so the removal hits a download that is
		// running.
		for (int i = 0; i < 1000 && !tmp.exists(); i++) {
			Thread.sleep(10);
		}
		service.removeSong(song.getId());
		// downloaders is keyed by the Song itself.
		assertFalse(service.downloaders.containsKey(song));
		assertFalse(tmp.exists());
	}

	@Test
	public void destroyedServiceNoLongerHearsBroadcastsOrTicks() throws Exception {
		local("1", "一");
		controller.destroy();
		// positionText is cleared after destroy, so it would be set again only if the service
		// still ticked.
		service.positionText = null;
		Intent intent = new Intent("cn.callevia.service");
		intent.putExtra("msg", "playZDMusicById");
		intent.putExtra("id", "1");
		service.sendBroadcast(intent);
		idle(600);
		// An empty playedQueue shows the play broadcast went unheard.
		assertTrue(service.playedQueue.isEmpty());
		assertNull(service.positionText);
	}

	@Test
	public void ringingCallPausesAndIdleResumesOnlyWhatItPaused() throws Exception {
		local("1", "一");
		service.queueSong("1");
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the call state alone pauses playback and clears isPlaying, and returning to idle
		// resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		assertFalse(service.isPlaying);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(PlayerService.mediaPlayer.isPlaying());

		// A pause made before the call must survive ringing and idle, because idle resumes only
		// what the call paused.
		service.pause();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(PlayerService.mediaPlayer.isPlaying());
	}

	@Test
	public void sleepTimerPausesPlaybackWhenArmedAndNotWhenCancelled() throws Exception {
		local("1", "一");
		service.queueSong("1");
		OffService off = Robolectric.buildService(OffService.class).create().get();
		// The timer is armed for 1 minute and then cancelled, so 61 s pass with no pause.
		off.minutes = 1;
		off.enabled = true;
		off.arm();
		off.cancel();
		idle(61000);
		assertTrue(PlayerService.mediaPlayer.isPlaying());

		off.arm();
		// Armed again, playback is still on at 59 s and paused by 61 s, and the timer clears
		// enabled once it fires.
		idle(59000);
		assertTrue(PlayerService.mediaPlayer.isPlaying());
		idle(2000);
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		assertFalse(service.isPlaying);
		assertFalse(off.enabled);
	}
}
