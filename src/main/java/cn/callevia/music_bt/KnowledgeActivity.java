/*
 * Shows a knowledge screen with a swipeable headline banner above a list of articles. onCreate
 * reads the stored article and headline lists from ApiClient, replacing a null result with an
 * empty list, then calls refresh. When a connection is up, refresh draws the stored headlines,
 * starts a Timer that runs FlipTask, starts a KnowledgeLoadTask and binds the stored articles to
 * the list; without a connection it shows a dialog instead. loadKnowledgeList does the blocking
 * request itself: it returns the articles and writes the headlines field as a side effect. Touches
 * pass through a GestureDetector to onFling, which moves the banner and keeps currentIndex within
 * the headline count; onDestroy cancels the Timer.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Article;
import cn.ibabyzone.model.Headline;

public class KnowledgeActivity extends Activity implements
		OnGestureListener {

	/**
	 * Set to this in onCreate; every Context use and view lookup below goes through it, so it is
	 * null until onCreate has run.
	 */
	Activity activity;
	private ApiClient dataService;
	private GestureDetector gestureDetector;
	TextView titleView;
	/**
	 * 显示更多文章的列表栏目.
	 */
	ArrayList<Article> items;
	/**
	 * Filled from the stored list in onCreate, then replaced by loadKnowledgeList after a request
	 * and by showHeadlines; onFling reads its size to bound currentIndex.
	 */
	ArrayList<Headline> headlines;
	KnowledgeAdapter adapter;
	private ListView knowledgeList;
	ViewFlipper flipper;
	// flipper手势管理控制变量
	int currentIndex = 0;
	boolean flipEnabled = true;
	/**
	 * Created in startAutoFlip and cancelled in onDestroy; stays null when refresh ran without a
	 * connection.
	 */
	Timer timer;
	// 上次刷新时间.
	long lastRefreshTime;

	/**
	 * True only when an active network exists and reports itself connected; with no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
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
	 * 从网络载入知识列表.
	 */
	public ArrayList<Article> loadKnowledgeList(String key,
			String dt) {
		// If the request or parsing throws, the exception is only printed and this empty list is
		// what gets returned.
		ArrayList<Article> articles = new ArrayList<Article>();
		try {
			PreferenceStore settings = new PreferenceStore(activity);
			// When isRewrite is 1, a parameterised request is built from the stored birthday text,
			// province and city; any other value sends key and dt as given.
			int isRewrite = settings.getInt("isRewrite");
			if (isRewrite == 1) {
				String birthdayText = settings.getString("bithdayText");
				int province = settings.getInt("province");
				int city = settings.getInt("city");
				// Each row is a name/value pair, with the ints turned into strings, so a province
				// of 11 is sent as "11".
				String[][] params = new String[3][2];
				params[0][0] = "date";
				params[0][1] = birthdayText;
				params[1][0] = "province";
				params[1][1] = String.valueOf(province);
				params[2][0] = "city";
				params[2][1] = String.valueOf(city);
				dataService.requestWithParams(key, params);
			} else {
				dataService.request(key, dt);

			}
			// Both lists are read after the request; headlines goes straight into the field, while
			// articles reach the screen only through the caller.
			articles = dataService.getArticleList();
			headlines = dataService.getHeadlineList();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The caller empties and fills items from the returned list on the main thread.
		return articles;

	}

	/**
	 * load data from net.
	 */
	private KnowledgeLoadTask refreshTask;

	public void refresh() {
		if (KnowledgeActivity.isNetworkAvailable(activity)) {
			// The stored headlines and articles are drawn at once, before the load task finishes,
			// so cached content shows while the request runs.
			showHeadlines(headlines);
			startAutoFlip();
			// The task is kept in refreshTask; onResume overwrites it with a new task.
			refreshTask = new KnowledgeLoadTask(this);
			refreshTask.execute("");

			showList(items);

		} else {
			// Without a connection nothing is drawn and no task starts; the dialog's button is
			// handled by DialogOkListener.
			new AlertDialog.Builder(activity)
					.setTitle(activity.getResources().getText(R.string.app_name))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定", new DialogOkListener(this)).show();
		}
	}

	/**
	 * Display headlines area.
	 * 
	 * @param headlineList
	 *            headlines.
	 */
	public void showHeadlines(ArrayList<Headline> headlineList) {
		headlines = headlineList;
		// The flipper is looked up and emptied on each call, so a second call rebuilds the banner
		// instead of appending to it; an empty list also hides it.
		flipper = (ViewFlipper) activity.findViewById(R.id.ad_flipper);
		flipper.removeAllViews();
		if (headlineList.size() == 0) {
			flipper.setVisibility(View.GONE);
		} else {
			flipper.setVisibility(View.VISIBLE);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < headlineList.size(); i++) {
			titleView.setText(headlineList.get(0).getTitle());

			// One kn_art_pic_flip view is added per headline, in list order, so flipper child i
			// matches headline i and currentIndex.
			View v = inflater.inflate(R.layout.kn_art_pic_flip, null);
			ImageView img = (ImageView) v.findViewById(R.id.shares_sq_pic);
			ProgressBar progressCircle = (ProgressBar) v
					.findViewById(R.id.sq_progress);
			String imageUrl = headlineList.get(i).getPicUrl();
			// An empty picture URL skips loading and only hides the spinner; a non-empty one is
			// handed to ToastUtil.loadImage together with the spinner.
			if (imageUrl.length() != 0) {
				ToastUtil.loadImage(imageUrl, img,
						progressCircle);
			} else {
				progressCircle.setVisibility(View.GONE);
			}
			// The listener gets the list and the index i, so a tap resolves to the headline at
			// that position.
			img.setOnClickListener(new HeadlineClickListener(this,headlineList, i));
			flipper.addView(v);
		}
	}

	/**
	 * 自动翻动flipper.
	 */
	public void startAutoFlip() {
		FlipTask task = new FlipTask(this);
		// schedule tasks.
		timer = new Timer();
		// First flip after 1 s, then every 5 s. The Timer is cancelled in onDestroy.
		timer.schedule(task, 1000, 5000);
	}

	/**
	 * Display articles array.
	 * 
	 * @param data
	 *            articles array.
	 */
	public void showList(ArrayList<Article> data) {
		// A new adapter and a new item-click listener are built on each call, both over the same
		// data list.
		knowledgeList = (ListView) activity.findViewById(R.id.data_viewlist);
		adapter = new KnowledgeAdapter(this, activity, data, knowledgeList);
		knowledgeList.setAdapter(adapter);
		knowledgeList.setOnItemClickListener(new ListItemClickListener(this,
				data));
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly: the dialog offers minimise, cancel and exit,
		// each handled by its own listener class.
		new AlertDialog.Builder(this).setMessage("是否退出")
				.setPositiveButton("最小化", new MinimizeClickListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this))
				.setNeutralButton("退出", new ExitDialogListener(this)).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_layout);
		// This activity is passed as the detector's listener, which is why the class implements
		// OnGestureListener.
		gestureDetector = new GestureDetector(this);
		activity = this;
		dataService = new ApiClient(activity);
		try {
			items = dataService.getStoredArticleList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A stored list that is missing or fails to parse leaves items null; an empty list takes
		// its place so that showList never receives null.
		if (items == null) {
			items = new ArrayList<Article>();
		}

		titleView = (TextView) activity.findViewById(R.id.kn_news_title);
		dataService = new ApiClient(activity);
		try {
			headlines = dataService.getStoredHeadlineList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (headlines == null) {
			headlines = new ArrayList<Headline>();
		}
		// refresh runs last, after titleView and both lists are ready, because showHeadlines
		// writes to titleView.
		refresh();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning true makes onTouchEvent report the down event as handled.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag of more than 5 px left goes forward and more than 5 px right goes back.
		// currentIndex is the shown headline: with 3 headlines and a start at 0, forward swipes
		// stop at 2 and back swipes stop at 0.
		if (e1.getX() - e2.getX() > 5) {
			// The animations are set before the bound check, so they are replaced even when no
			// flip follows.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));

			if (currentIndex < headlines.size() - 1) {

				flipper.showNext();
				currentIndex++;
			}
		} else if (e1.getX() - e2.getX() < -5) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			if (currentIndex > 0) {
				flipper.showPrevious();
				currentIndex--;
			}
		}
		// The fling is reported as handled whether or not the flipper moved.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers the case where refresh found no connection and startAutoFlip never ran.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);
		// 检测上次刷新时间.
		if (System.currentTimeMillis() - lastRefreshTime > 3600) {
			// load data from net.
			refreshTask = new KnowledgeLoadTask(this);
			// The difference is in milliseconds, so no task starts when 3600 ms or less separate
			// now from lastRefreshTime; unlike refresh, this path does not check the network.
			refreshTask.execute("");
		}

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the activity receives is fed to the detector, and the detector's result
		// becomes this method's return value.
		return this.gestureDetector.onTouchEvent(event);
	}

}
