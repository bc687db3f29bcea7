/*
 * onCreate binds an empty string adapter, then an AsyncTask fetches the songs through ApiClient
 * off the main thread. Back on the main thread it appends each song to songs and a text line to
 * the adapter. A tap looks up songs by the row position, so songs and the adapter's lines must
 * keep the same order and length.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.Song;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The TOP song list from the server (ybs_GetTopList). A tap plays the song as
 * ArticleInfoDownloadMusicActivity.playSong does.
 */
public class MusicTopListActivity extends Activity {
	/**
	 * Row i of the list shows songs.get(i); both are filled together in onPostExecute.
	 */
	ArrayList<Song> songs = new ArrayList<Song>();
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl_top_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView listView = (ListView) findViewById(R.id.top_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArticleInfoDownloadMusicActivity.playSong(MusicTopListActivity.this, songs.get(position));
			}
		});
		final ApiClient client = new ApiClient(this);
		new AsyncTask<String, Void, ArrayList<Song>>() {
			@Override
			protected ArrayList<Song> doInBackground(String... params) {
				try {
					client.request("ybs_GetTopList", "");
					// request is sent first, then getSongList reads the song list from the same
					// client, the same pattern LoadPageTask uses with getArticle.
					return client.getSongList();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On a network or parse error this returns an empty list, so onPostExecute adds
				// nothing and the list stays blank.
				return new ArrayList<Song>();
			}

			@Override
			protected void onPostExecute(ArrayList<Song> result) {
				songs.addAll(result);
				for (Song song : result) {
					// The title and the duration are joined by two spaces, e.g. "Lullaby  3:20".
					adapter.add(song.getTitle() + "  " + song.getDuration());
				}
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
