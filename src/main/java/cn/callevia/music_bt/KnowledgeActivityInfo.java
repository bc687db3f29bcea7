/*
 * Shows one knowledge article in a WebView, with back and share buttons and an optional bottom
 * banner. onCreate reads the "aid" and "isWeekly" extras and then calls refresh. When a connection
 * is up, refresh shows a LoadingDialog and starts a ContentLoadTask; otherwise it shows a dialog.
 * loadItem does the blocking request and parsing, passing weekly to ApiClient.getArticle. showAd
 * builds the banner from the stored "advjson" object and the "adbottom" preference, and an
 * AdLoadTask is started after it.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Article;

public class KnowledgeActivityInfo extends Activity {

	WebView webView;
	Activity activity;
	/**
	 * Taken from the isWeekly extra, false when absent, and passed to getArticle in loadItem.
	 */
	boolean weekly;
	private ApiClient dataService;
	private LinearLayout adContainer;
	/**
	 * The aid extra from the launching Intent; null when that Intent has none.
	 */
	String articleId;
	private ActivityHelper helper;
	private View adView;
	Article knowledgeItem;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Back goes to BackClickListener; each share tap creates and runs a new ShareInfoTask, so
	 * repeated taps start repeated tasks.
	 */
	private void bindBackButton() {
		ImageView backButton = (ImageView) findViewById(R.id.kn_news_back);
		backButton.setOnClickListener(new BackClickListener(this));
		// 分享文章
		findViewById(R.id.kn_news_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareInfoTask(KnowledgeActivityInfo.this).execute(new String[]{""});
			}
		});
	}

	/**
	 * 从网络载入文章.
	 */
	public Article loadItem(String key, String id) {
		// If the request or parsing throws, the empty Article created here is returned.
		Article item = new Article();
		try {
			PreferenceStore settings = new PreferenceStore(activity);
			int isRewrite = settings.getInt("isRewrite");
			dataService.request(key, id);
			item = dataService.getArticle(weekly);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return item;

	}

	/**
	 * load data from net.
	 */
	LoadingDialog progressDialog;

	private ContentLoadTask loadTask;

	public void refresh() {
		if (KnowledgeActivityInfo.isNetworkAvailable(activity)) {
			// The dialog is shown before the task starts and kept in progressDialog, a
			// package-private field; this file never dismisses it.
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
			loadTask = new ContentLoadTask(this);
			loadTask.execute(new String[]{""});
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getResources().getText(R.string.app_name))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定", new ConfirmClickListener(this)).show();
		}
	}

	public void showAd() {
		PreferenceStore settings = new PreferenceStore(this);
		adContainer = (LinearLayout) activity.findViewById(R.id.adView);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The container starts hidden and any earlier banner is removed first, so a second call
		// does not leave two banner views.
		adContainer.setVisibility(View.GONE);
		if (adView != null) {
			adContainer.removeView(adView);
		}
		adView = inflater.inflate(R.layout.kn_art_info_oth, null);
		ImageView img = (ImageView) adView.findViewById(R.id.shares_sq_pic);
		ProgressBar progressCircle = (ProgressBar) adView
				.findViewById(R.id.sq_progress);
		// A null object, an empty f_from or an empty f_picurl each hide the banner and write 0 to
		// adbottom.
		JSONObject jo = settings.getJSONObject("advjson");
		if (jo == null) {
			adContainer.setVisibility(View.GONE);
			settings.putInt(0, "adbottom");
		} else if (jo.optString("f_from").equals("")) {
			adContainer.setVisibility(View.GONE);
			settings.putInt(0, "adbottom");
		} else if (jo.optString("f_picurl").equals("")) {
			adContainer.setVisibility(View.GONE);
			settings.putInt(0, "adbottom");
		} else if (!jo.optString("f_from").equals("A")
				&& !jo.optString("f_from").equals("F")
				&& !jo.optString("f_from").equals("D")
				|| !jo.optString("f_art_id").equals("")) {
			// Reached when f_from is none of A, F or D, or when f_art_id is non-empty, because &&
			// binds tighter than ||. For example, f_from "A" with f_art_id "12" reaches here,
			// while f_from "A" with an empty f_art_id falls to the else.
			String imageUrl = jo.optString("f_picurl");
			if (imageUrl.length() != 0) {
				ToastUtil.loadImage(imageUrl, img,
						progressCircle);
			} else {
				progressCircle.setVisibility(View.GONE);
			}
			img.setOnClickListener(new KnowledgeClickListener(this,jo));

			// The view is attached and shown only when adbottom is 1; otherwise the click listener
			// is set but the banner stays hidden.
			if (settings.getInt("adbottom") == 1) {
				adContainer.addView(adView);
				adContainer.setVisibility(View.VISIBLE);
			}
		} else {
			adContainer.setVisibility(View.GONE);
			settings.putInt(0, "adbottom");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_info_a_layout);
		activity = this;
		dataService = new ApiClient(activity);
		helper = new ActivityHelper(this);
		helper.start();
		TextView titleTextView = (TextView) activity
				.findViewById(R.id.head_title);
		webView = (WebView) activity.findViewById(R.id.kn_news_article);
		articleId = getIntent().getStringExtra("aid");
		titleTextView.setText("知识");
		weekly = getIntent().getBooleanExtra("isWeekly", false);
		// The order is: refresh starts the article load, showAd draws the banner from what is
		// already stored, and AdLoadTask starts last.
		refresh();
		showAd();
		bindBackButton();
		new AdLoadTask(this).execute(new String[]{""});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);

	}

}
