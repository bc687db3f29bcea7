/*
 * Covers the music screens and the two services behind them. Each test gets a PlayerService built
 * and started in setUp, and the screens under test act on that instance. Screens load from
 * TestHost's server. Taps add songs to ps.playList, and waitPlaying polls until the service
 * reports the expected song as current and its static mediaPlayer is playing. The sleep-timer test
 * creates OffService itself and reads its static instance after the screen sets it.
 */
package cn.callevia.music_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.callevia.service.OffService;
import cn.callevia.service.PlayerService;
import cn.ibabyzone.library.WheelView;
import cn.ibabyzone.model.Song;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
	PlayerService ps;

	@Before
	public void setUp() {
		TestHost.host();
		// startCommand(0, 1) runs onStartCommand with no flags and start id 1, so the service is
		// running before any screen binds to or calls it.
		ps = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1).get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// The song the service marked current and plays.
	void waitPlaying(String title) {
		// mediaPlayer is static, so the check sees whichever player the service last created.
		// isPlaying can lag behind currentTitle, which is why both are polled.
		TestHost.waitFor(() -> title.equals(ps.currentTitle) && PlayerService.mediaPlayer != null
				&& PlayerService.mediaPlayer.isPlaying());
	}

	@Test
	public void albumLoadsFromServerAndPlayQueuesSongInService() {
		AlbumInfoActivity a = Robolectric.buildActivity(AlbumInfoActivity.class).setup().get();
		TestHost.waitFor(() -> a.songs.size() == 4);
		List<Map<String, String>> sent = TestHost.server().received("ybs_GetAlbumById");
		// The album screen asks for album 85 when it is opened with no extras.
		assertEquals("85", sent.get(sent.size() - 1).get("id"));
		assertEquals("月光奏鸣曲", a.songs.get(2).getTitle());
		assertEquals("胎教音乐", text(a, R.id.header_title_text));
		View row = a.adapter.getView(2, null, (ListView) a.findViewById(R.id.lv_album));
		row.findViewById(R.id.btn_play).performClick();
		assertTrue(ps.playList.contains(a.songs.get(2)));
		waitPlaying("月光奏鸣曲");
		// "add" only adds: the song on air stays.
		a.adapter.getView(0, null, null).findViewById(R.id.btn_add).performClick();
		assertEquals(2, ps.playList.size());
		assertEquals("月光奏鸣曲", ps.currentTitle);
	}

	@Test
	public void playlistShowsServiceListAndClearEmptiesItInPlace() {
		ps.addSong(song("1001"));
		ps.addSong(song("1002"));
		MusicPlayListActivity m = Robolectric.buildActivity(MusicPlayListActivity.class).setup().get();
		// The adapter wraps the service's own list object, so changes in the service show up
		// without rebuilding the adapter.
		assertSame(ps.playList, m.adapter.getList());
		assertEquals(2, m.adapter.getCount());
		ListView list = (ListView) m.findViewById(R.id.play_music_list);
		list.performItemClick(m.adapter.getView(1, null, list), 1, 1);
		assertEquals(MusicPlayerActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		// The tap only records the player screen's start, so it is built here to show the song
		// picked at position 1, 小星星.
		MusicPlayerActivity p = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
		waitPlaying("小星星");
		TestHost.waitFor(() -> text(p, R.id.player_title).equals("小星星"));

		m.findViewById(R.id.btn_playlist_download).performClick();
		// Confirming the dialog clears the list. The looper must idle so that the screen's refresh
		// runs before the count is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, m.adapter.getCount());
		ps.addSong(song("1003"));
		// The list is cleared in place: the adapter still holds the same object, and a song added
		// afterwards shows in it.
		assertSame(ps.playList, m.adapter.getList());
		assertEquals(1, m.adapter.getCount());
		// Nothing is queued after the clear: 播放 starts the first song of the list.
		ps.addSong(song("1001"));
		m.playButton.performClick();
		waitPlaying("月光奏鸣曲");
	}

	@Test
	public void searchListsMatchesAndTapPlaysThroughService() {
		MoreSearchActivity s = Robolectric.buildActivity(MoreSearchActivity.class).setup().get();
		EditText edit = (EditText) s.findViewById(R.id.search_text);
		edit.setText("摇篮曲");
		// The search is sent by the keyboard's search action, not a button, and the text goes to
		// the server as key.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.waitFor(() -> s.adapter.getCount() == 2);
		List<Map<String, String>> sent = TestHost.server().received("ybs_Search");
		assertEquals("摇篮曲", sent.get(sent.size() - 1).get("key"));
		assertEquals("雨声摇篮曲", s.results.get(1).getTitle());
		ListView list = (ListView) s.findViewById(R.id.media_list);
		// Passing a null view is enough: the click handler picks the song by position, and
		// position 1 is the second result.
		list.performItemClick(null, 1, 1);
		waitPlaying("雨声摇篮曲");
	}

	@Test
	public void categoryGridLoadsAndOpensAlbum() {
		IndexActivity i = Robolectric.buildActivity(IndexActivity.class).setup().get();
		TestHost.waitFor(() -> i.adapter.getCount() == 3);
		View cell = i.adapter.getView(1, null, i.gridView);
		assertEquals("安睡时光", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		i.gridView.performItemClick(cell, 1, 1);
		assertEquals(AlbumInfoActivity.class.getName(),
				shadowOf(i).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryGridOfflineShowsDialogAndKeepsRunning() {
		// With no active network, the grid shows its dialog, yet still records a refresh time and
		// keeps the screen open.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		IndexActivity i = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TestHost.waitFor(() -> i.lastRefreshTime > 0);
		assertFalse(i.isFinishing());
	}

	@Test
	public void topListLoadsAndTapPlays() {
		MusicTopListActivity t = Robolectric.buildActivity(MusicTopListActivity.class).setup().get();
		TestHost.waitFor(() -> t.adapter.getCount() == 5);
		ListView list = (ListView) t.findViewById(R.id.top_list);
		// Position 2 of the five top songs is expected to be 宝宝晚安.
		list.performItemClick(null, 2, 2);
		waitPlaying("宝宝晚安");
	}

	@Test
	public void sleepTimerScreenArmsOffService() {
		// OffService is created first so that OffService.instance exists when the screen arms it.
		Robolectric.buildService(OffService.class).create();
		MoreOffActivity o = Robolectric.buildActivity(MoreOffActivity.class).setup().get();
		o.timeText.performClick();
		((WheelView) o.findViewById(R.id.hour)).setCurrentItem(2);
		o.findViewById(R.id.time_choose_ok).performClick();
		// Hour wheel index 2 means 20 minutes. Choosing it hides the chooser layout, arms the
		// service and turns the switch on.
		assertEquals(View.GONE, o.findViewById(R.id.hot_update_layout).getVisibility());
		assertTrue(OffService.instance.enabled);
		assertEquals(20, OffService.instance.minutes);
		assertEquals("20分钟", o.timeText.getText().toString());
		assertTrue(o.switchBox.isChecked());

		// Switch off then on again: the timer is armed anew with the chosen minutes.
		o.switchBox.performClick();
		assertFalse(OffService.instance.enabled);
		o.switchBox.performClick();
		assertTrue(OffService.instance.enabled);
		// Advancing 21 minutes passes the 20 armed by the second switch-on, so the timer fires and
		// disables itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
		assertFalse(OffService.instance.enabled);
	}

	static Song song(String id) {
		Song s = new Song();
		s.setId(id);
		// Ids 1001 and 1002 get their own titles, and every other id, such as 1003, is titled
		// 月光奏鸣曲. The url points at the local server's /media/<id>.wav.
		s.setTitle(id.equals("1001") ? "摇篮曲" : id.equals("1002") ? "小星星" : "月光奏鸣曲");
		s.setDuration("00:03");
		s.setUrl("http://localhost:8765/media/" + id + ".wav");
		return s;
	}
}
