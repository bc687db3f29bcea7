package cn.callevia.music_bt;

import android.os.AsyncTask;

 /**
  * Loads one knowledge article in the background and renders it into the activity's web view.
  * loadContentInfo picks the endpoint from activity.weekly and stores the loaded item on the
  * activity, keyed by articleId. showContent then dismisses the progress dialog, loads the item's
  * HTML and installs ContentUrlClient so that link taps are routed inside the app. Cancelling only
  * dismisses the dialog.
  */
 class ContentLoadTask extends AsyncTask {

	final KnowledgeActivityInfo activity;

	ContentLoadTask(KnowledgeActivityInfo knowledgeActivityInfo) {
		this.activity = knowledgeActivityInfo;
	}

	protected String loadContentInfo(String... params) {
		if (activity.weekly) {
			activity.knowledgeItem = activity.loadItem("GetWeeklyById",
					activity.articleId);
		} else {
			activity.knowledgeItem = activity.loadItem("ybs_GetZSInfoById",
					activity.articleId);
		}
		return null;
	}

	protected void showContent(String params) {
		 activity.progressDialog.dismiss();
		 activity.webView.loadDataWithBaseURL("about:blank", activity.knowledgeItem.getContent(), "text/html", "utf-8", null);
	     activity.webView.setWebViewClient(new ContentUrlClient(this)); 
  	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadContentInfo((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.progressDialog.dismiss();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 showContent((String)obj);
	}

	@Override
	protected void onPreExecute() {
	}
}
