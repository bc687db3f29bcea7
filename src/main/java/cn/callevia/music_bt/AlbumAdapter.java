package cn.callevia.music_bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * Rows of the album screen: title and length, a play button (playAlbum) and an add button
  * (addToPlaylist).
  */
 class AlbumAdapter extends BaseAdapter {
	final AlbumInfoActivity owner;
	private final Activity activity;
	private final ArrayList<Song> list;
	private final ListView listView;

	AlbumAdapter(AlbumInfoActivity owner, Activity activity, ArrayList<Song> list, ListView listView) {
		this.owner = owner;
		this.activity = activity;
		this.list = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.pl_item_song, listView, false);
		}
		final Song song = list.get(position);
		((TextView) row.findViewById(R.id.title)).setText(song.getTitle());
		((TextView) row.findViewById(R.id.duration)).setText(song.getDuration());
		row.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.playAlbum(song);
			}
		});
		row.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.addToPlaylist(song);
			}
		});
		return row;
	}
}
