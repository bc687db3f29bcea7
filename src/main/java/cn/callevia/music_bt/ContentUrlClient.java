package cn.callevia.music_bt;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import cn.ibabyzone.library.ToastUtil;

/**
 * Intercepts links tapped in the article web view and routes each one by its second-to-last path
 * segment, using the last segment as the id. The segments article and weekly, and any unrecognised
 * segment, reload this same activity with a new articleId. activity and adment3g open an in-app
 * screen with the id as aid. adment opens the full URL with ACTION_VIEW, and appdown passes the id
 * to ToastUtil.openContent with type "P".
 */
class ContentUrlClient extends WebViewClient {
	final ContentLoadTask owner;

	ContentUrlClient(ContentLoadTask contentLoadTask) {
		this.owner = contentLoadTask;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
		int slash = urlStr.lastIndexOf("/");
		String id = urlStr.substring(slash + 1, urlStr.length());
		String urlHead = urlStr.substring(0, slash);
		String from = urlHead.substring(urlHead.lastIndexOf("/") + 1,urlHead.length());
		if (from.equals("article")) {
			owner.activity.weekly = false;
			owner.activity.articleId = id;
			// The page is blanked to a single space so the old article is cleared before refresh()
			// runs.
			owner.activity.webView.loadDataWithBaseURL("about:blank", " ", "text/html", "utf-8", null);  
            owner.activity.refresh();
		} else if (from.equals("activity")) {
			Intent detailIntent = new Intent();
			detailIntent.putExtra("title", "");
			detailIntent.putExtra("aid", id);
			detailIntent.setClass(owner.activity.activity,ActivityViewInfo.class);
			owner.activity.activity.startActivity(detailIntent);
		} else if (from.equals("adment3g")) {
			Intent detailIntent = new Intent();
			detailIntent.putExtra("title", "");
			detailIntent.putExtra("aid", id);
			detailIntent.setClass(owner.activity.activity,AdvActivity.class);
			owner.activity.activity.startActivity(detailIntent);
		} else if (from.equals("adment")) {
			Uri uri = Uri.parse(urlStr);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			owner.activity.activity.startActivity(intent);
		} else if (from.equals("weekly")) {
			// weekly sets the flag so ContentLoadTask uses GetWeeklyById. article and the final else
			// (any unrecognised segment) clear it.
			owner.activity.weekly = true;
			owner.activity.articleId = id;
			owner.activity.webView.loadDataWithBaseURL("about:blank", " ", "text/html", "utf-8", null);  
            owner.activity.refresh();
		} else if(from.equals("appdown")){
			ToastUtil.openContent(owner.activity.activity, "P", id,(JSONObject)null);
		}else{
			owner.activity.weekly = false;
			owner.activity.articleId = id;
			owner.activity.webView.loadDataWithBaseURL("about:blank", " ", "text/html", "utf-8", null);  
            owner.activity.refresh();
		}
		// Returning true stops the web view from navigating to the URL itself, and every branch
		// reaches it.
		return true;
	}
}
