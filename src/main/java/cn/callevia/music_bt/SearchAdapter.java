package cn.callevia.music_bt;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * Rows of the search results: the album rows, whose buttons call playSong and addToQueue.
  */
 class SearchAdapter extends AlbumAdapter {
	final MoreSearchActivity searchOwner;

	SearchAdapter(MoreSearchActivity owner, Activity activity, ArrayList<Song> list, ListView listView) {
		super(null, activity, list, listView);
		this.searchOwner = owner;
	}

	@Override
	void onPlay(Song song) {
		searchOwner.playSong(song);
	}

	@Override
	void onAdd(Song song) {
		searchOwner.addToQueue(song);
	}
}
