package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.util.ArrayList;

import cn.ibabyzone.model.Song;

 /**
  * Loads the songs of the album activity.albumId from ybs_GetAlbumById into the list already
  * bound to the screen, then closes the loading dialog.
  */
 class LoadAlbumTask extends AsyncTask<String, Void, ArrayList<Song>> {
	final AlbumInfoActivity activity;

	LoadAlbumTask(AlbumInfoActivity albumInfoActivity) {
		this.activity = albumInfoActivity;
	}

	@Override
	protected ArrayList<Song> doInBackground(String... params) {
		return activity.fetchSongs("ybs_GetAlbumById", activity.albumId);
	}

	@Override
	protected void onPostExecute(ArrayList<Song> songs) {
		activity.songs.addAll(songs);
		activity.adapter.notifyDataSetChanged();
		activity.handlePageInfo(activity.pageInfo);
		activity.progressDialog.dismiss();
	}
}
