package cn.callevia.music_bt;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * A tap on a search result adds the song to the playlist and plays it.
  */
 class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MoreSearchActivity activity;
	private final ArrayList<Song> data;

	SearchItemClickListener(MoreSearchActivity moreSearchActivity, ArrayList<Song> data) {
		this.activity = moreSearchActivity;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.playSong(data.get(position));
	}
}
