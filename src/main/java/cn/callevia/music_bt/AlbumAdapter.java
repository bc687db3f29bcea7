/*
 * Binds Song rows for AlbumInfoActivity and routes each row's two buttons back to it through
 * onPlay and onAdd. Rows are recycled, so every getView call rebinds both click listeners to the
 * song now at that position.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * Rows of the album screen: title and length, a play button (playSong) and an add button
  * (addToPlaylist).
  */
 class AlbumAdapter extends ArrayAdapter<Song> {
	final AlbumInfoActivity owner;

	AlbumAdapter(AlbumInfoActivity owner, Activity activity, ArrayList<Song> list, ListView listView) {
		super(activity, R.layout.pl_item_song, list);
		this.owner = owner;
	}

	void onPlay(Song song) {
		owner.playSong(song);
	}

	void onAdd(Song song) {
		owner.addToPlaylist(song);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A row is inflated only when the list has none to recycle.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.pl_item_song, parent, false);
		}
		// Final so the listeners below capture this position's song, not the one from a row's
		// earlier use.
		final Song song = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(song.getTitle());
		((TextView) row.findViewById(R.id.duration)).setText(song.getDuration());
		row.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlay(song);
			}
		});
		row.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdd(song);
			}
		});
		return row;
	}
}
