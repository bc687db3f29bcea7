/*
 * Fetches an article's songs with ApiClient on a worker thread and lists them as title and
 * duration rows. showSongs swaps the loaded list into songs before setting the adapter, so a tap
 * position indexes the same list the rows were built from. A tap goes through the static playSong,
 * which takes the activity to send from as a parameter.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import cn.callevia.service.PlayerService;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Song;

/**
 * The songs of the article in the "id" extra (ybs_ArticleSongs). A tap adds the song to the
 * playlist and plays it, as AlbumInfoActivity.playSong does.
 */
public class ArticleInfoDownloadMusicActivity extends Activity {
	Activity activity;
	ListView listView;
	/**
	 * Empty until the load finishes; a failed load leaves both it and the list unchanged.
	 */
	ArrayList<Song> songs = new ArrayList<Song>();

	void showSongs(ArrayList<Song> result) {
		if (result == null) {
			ToastUtil.showToast(activity, "加载失败，请检查网络");
			return;
		}
		songs = result;
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Song song : songs) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", song.getTitle());
			row.put("duration", song.getDuration());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "duration" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** Adds the song to the playlist before the play broadcast, which names it by id. */
	static void playSong(Activity activity, Song song) {
		// Relies on PlayerService.instance already being set; AppInitializer starts the service
		// when instance is null.
		PlayerService.instance.addSong(song);
		Intent intent = new Intent();
		intent.setAction("cn.callevia.service");
		intent.putExtra("msg", "playZDMusicById");
		intent.putExtra("id", song.getId());
		activity.sendBroadcast(intent);
		ToastUtil.showToast(activity, "添加播放列表成功，正在准备播放");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_list);
		activity = this;
		((TextView) findViewById(R.id.header_title_text)).setText("音乐下载");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playSong(activity, songs.get(position));
			}
		});
		// Read here on the main thread and captured by the task; the execute argument is not read.
		final String articleId = getIntent().getStringExtra("id");
		new AsyncTask<String, Void, ArrayList<Song>>() {
			@Override
			protected ArrayList<Song> doInBackground(String... params) {
				ApiClient client = new ApiClient(activity);
				try {
					// A missing id is sent as an empty string rather than null.
					client.request("ybs_ArticleSongs", articleId == null ? "" : articleId);
					return client.parseSongs();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any JSON or I/O failure ends here, and showSongs turns the null into a
				// network-error toast.
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<Song> result) {
				// onPostExecute runs on the main thread, so showSongs may touch the list view.
				showSongs(result);
			}
		}.execute("");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
