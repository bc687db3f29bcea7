/*
 * Runs a song search off the main thread. The text is URL-encoded into a "&key=" argument for
 * loadSearch; on the main thread the results list is replaced and the adapter notified.
 */
package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * Sends the search text to ybs_Search and shows the matching songs in the bound results list.
  */
 class SearchTask extends AsyncTask<String, Void, ArrayList<Song>> {
	final MoreSearchActivity activity;

	SearchTask(MoreSearchActivity moreSearchActivity) {
		this.activity = moreSearchActivity;
	}

	@Override
	protected ArrayList<Song> doInBackground(String... params) {
		try {
			return activity.loadSearch("ybs_Search", "&key=" + URLEncoder.encode(params[0], "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Java guarantees UTF-8, so this branch does not occur in practice; if it did, the
			// results would simply be cleared.
			return new ArrayList<Song>();
		}
	}

	@Override
	protected void onPostExecute(ArrayList<Song> data) {
		// Clearing first makes a new search replace the old results rather than add to them.
		activity.results.clear();
		activity.results.addAll(data);
		activity.adapter.notifyDataSetChanged();
	}
}
