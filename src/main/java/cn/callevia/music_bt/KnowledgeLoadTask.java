package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.util.ArrayList;

import cn.ibabyzone.model.Article;

 /**
  * Loads the knowledge list and headlines from ybs_GetZSList, then shows them. loadKnowledgeList
  * replaces the headlines on the worker thread; items is emptied and filled again here, so two
  * overlapping loads (onCreate and onResume) do not add up.
  */
 class KnowledgeLoadTask extends AsyncTask<String, Void, ArrayList<Article>> {
	final KnowledgeActivity activity;

	KnowledgeLoadTask(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	@Override
	protected ArrayList<Article> doInBackground(String... params) {
		return activity.loadKnowledgeList("ybs_GetZSList", "");
	}

	@Override
	protected void onPostExecute(ArrayList<Article> result) {
		activity.items.clear();
		activity.items.addAll(result);
		activity.showList(activity.items);
		activity.showHeadlines(activity.headlines);
		activity.lastRefreshTime = System.currentTimeMillis();
	}
}
