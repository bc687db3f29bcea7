package cn.callevia.music_bt;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.Article;

 /**
  * Loads the event page of AdvActivity's aid (ybs_ActivityById) when no "url" extra was given,
  * and shows its HTML in the web view.
  */
 class LoadPageTask extends AsyncTask<String, Void, Article> {
	final AdvActivity activity;

	LoadPageTask(AdvActivity advActivity) {
		this.activity = advActivity;
	}

	@Override
	protected Article doInBackground(String... params) {
		Article page = new Article();
		ApiClient client = new ApiClient(activity.activity);
		try {
			client.request("ybs_ActivityById", activity.activityId == null ? "" : activity.activityId);
			page = client.getArticle(false);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return page;
	}

	@Override
	protected void onPostExecute(Article page) {
		activity.progressDialog.dismiss();
		activity.webView.loadDataWithBaseURL("about:blank", page.getContent(), "text/html", "utf-8", null);
	}
}
