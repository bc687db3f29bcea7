/*
 * Checks what ApiClient stores locally, using replies from the content server. The tool list read
 * by requestTools is kept and read back by a fresh ApiClient, and a playlist round-trips through
 * savePlayList and loadPlayList. getLocalTools and loadPlayList return null before anything is
 * stored.
 */
package cn.ibabyzone.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callevia.music_bt.TestHost;
import cn.ibabyzone.model.Song;
import cn.ibabyzone.model.ToolItem;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private Context context;

	@Before
	public void setUp() {
		TestHost.host();
		context = RuntimeEnvironment.getApplication();
	}

	// A list read from the server is stored; a later ApiClient reads it offline, and an error reply keeps it.
	@Test
	public void toolListIsStoredForOfflineUse() throws Exception {
		ApiClient client = new ApiClient(context);
		assertNull(client.getLocalTools());
		client.requestTools("ybs_GetToolList", "");
		ArrayList<ToolItem> tools = client.getToolList();
		assertEquals("预产期计算", tools.get(0).getTitle());
		// Album 999 gets an error reply: getTools then throws JSONException, and the tool list
		// saved earlier is still there.
		client.request("ybs_GetAlbumById", "999");
		try {
			client.getTools();
			fail("an error reply has no list");
		} catch (JSONException expected) {
		}
		ArrayList<ToolItem> saved = new ApiClient(context).getSavedToolList();
		assertEquals(tools.size(), saved.size());
		assertEquals(tools.get(2).getUrl(), saved.get(2).getUrl());
		// The saved id comes back as an int.
		assertEquals(103, saved.get(2).getId());
	}

	// The playlist keeps url, and an empty list saves as empty.
	@Test
	public void playListIsSavedAndLoaded() throws Exception {
		ApiClient client = new ApiClient(context);
		assertNull(client.loadPlayList());
		client.request("ybs_GetTopList", "");
		ArrayList<Song> songs = client.parseSongs();
		client.savePlayList(songs);
		Song loaded = new ApiClient(context).loadPlayList().get(1);
		assertEquals(songs.get(1).getUrl(), loaded.getUrl());
		// The duration survives the round trip as well as the url.
		assertEquals("00:03", loaded.getDuration());
		client.savePlayList(new ArrayList<Song>());
		// Loading after saving an empty list gives an empty list, not the null seen before any
		// save.
		assertTrue(client.loadPlayList().isEmpty());
	}
}
