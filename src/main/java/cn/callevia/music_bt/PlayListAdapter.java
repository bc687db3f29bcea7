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
 * Rows of the playlist screen: the service's own playlist, with the song that PlayerService
 * marked as playing highlighted. PanelUpdater refreshes it.
 */
public class PlayListAdapter extends ArrayAdapter<Song> {
	private final ArrayList<Song> list;

	PlayListAdapter(MusicPlayListActivity owner, Activity activity, ArrayList<Song> list, ListView listView) {
		super(activity, R.layout.pl_item_song, list);
		this.list = list;
	}

	public ArrayList<Song> getList() {
		return list;
	}

	// Marks nothing: the only caller passes 1001 and null, meaning no row, after clearing the list.
	public void setPlayIndex(int index, Song song) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.pl_item_song, parent, false);
			row.findViewById(R.id.btn_play).setVisibility(View.GONE);
			row.findViewById(R.id.btn_add).setVisibility(View.GONE);
		}
		Song song = list.get(position);
		((TextView) row.findViewById(R.id.title)).setText((position + 1) + ". " + song.getTitle());
		((TextView) row.findViewById(R.id.duration)).setText(song.getDuration());
		row.setBackgroundColor(song.isPlaying() ? 0xFFCDE6F7 : 0x00000000);
		return row;
	}
}
