package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.util.ArrayList;

import cn.ibabyzone.model.Category;

 /**
  * Loads the category grid from ybs_GetCategoryList and records the time of the load, which
  * IndexActivity.onResume reads.
  */
 class LoadItemsTask extends AsyncTask<String, Void, ArrayList<Category>> {
	final IndexActivity activity;

	LoadItemsTask(IndexActivity indexActivity) {
		this.activity = indexActivity;
	}

	@Override
	protected ArrayList<Category> doInBackground(String... params) {
		return activity.fetchItems("ybs_GetCategoryList", "85");
	}

	@Override
	protected void onPostExecute(ArrayList<Category> result) {
		// The bound list is emptied here on the main thread, not while the grid may be drawing it.
		activity.items.clear();
		activity.items.addAll(result);
		if (activity.adapter != null) {
			// null while the grid is unbound (no network at start)
			activity.adapter.notifyDataSetChanged();
		}
		activity.lastRefreshTime = System.currentTimeMillis();
	}
}
