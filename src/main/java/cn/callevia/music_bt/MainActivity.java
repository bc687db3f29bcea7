/*
 * Main tab host: five tabs (player, music, recom, more, know) run through a LocalActivityManager
 * and switched by a RadioGroup. onCreate stores itself in the static instance and resets isPush to
 * 0. It then checks the package name, registers ProvinceReceiver, starts three services and builds
 * the tabs. Next it schedules a rating prompt after five minutes unless score is 1, starts
 * MainConfigTask, syncs user data and initialises the SDKs. Finally it opens ActCityActivity when
 * province or city is unset, or LogoActvity otherwise. onDestroy unregisters the receiver and
 * releases the SDKs, and every onResume starts another UserInfoUploadTask.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import cn.jpush.android.api.JPushInterface;
import cn.callevia.knowledge.AllKnowledgeActivity;
import cn.callevia.service.DownAppService;
import cn.callevia.service.OffService;
import cn.callevia.service.PlayerService;

import com.baidu.mobstat.StatService;
import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.good100.good100Platform;

import cn.ibabyzone.library.PreferenceStore;

public class MainActivity extends Activity implements OnCheckedChangeListener {

	String screenPicUrl;
	String screenName;
	/**
	 * Set in onCreate; syncUserData, showRateDialog and registerPushReceiver use it as their
	 * Context, so they need onCreate to have run first.
	 */
	public static MainActivity instance;
	public RadioGroup tabGroup;
	private ProvinceReceiver receiver;
	PreferenceStore preferences;
	/**
	 * Static, so it is shared by all instances of this class and refers to whatever the latest
	 * onCreate found.
	 */
	private static TabHost tabHost;
	private Intent playerIntent;
	private Intent musicIntent;
	private Intent recomIntent;
	private Intent moreIntent;
	private Intent knowIntent;
	private Activity activity;

	private TabSpec createTab(final String tag, final int label, final int icon,
			final Intent content) {
		// label and icon are resource ids resolved here; content is the Intent the tab host
		// launches for this tab.
		return tabHost.newTabSpec(tag)
				.setIndicator(getResources().getString(label),
						getResources().getDrawable(icon))
				.setContent(content);
	}

	private void initIntents() {
		playerIntent = new Intent(this, AlbumInfoActivity.class);
		musicIntent = new Intent(this, MusicPlayListActivity.class);
		// Both the music and recom tabs receive isShowTop as false.
		musicIntent.putExtra("isShowTop", false);
		recomIntent = new Intent(this, MoreAPPActivity.class);
		recomIntent.putExtra("isShowTop", false);
		moreIntent = new Intent(this, SettingActivity.class);
		knowIntent = new Intent(this, AllKnowledgeActivity.class);
	}

	private void addTabs() {
		tabHost.addTab(createTab("player", R.string.main_tab_player,
				R.drawable.tab_player_selector, playerIntent));
		tabHost.addTab(createTab("music", R.string.main_tab_music,
				R.drawable.tab_music_selector, musicIntent));
		tabHost.addTab(createTab("recom", R.string.main_tab_recom,
				R.drawable.tab_recom_selector, recomIntent));
		tabHost.addTab(createTab("more", R.string.main_tab_more,
				R.drawable.tab_more_selector, moreIntent));
		// The know tab reuses the main_tab_music label string; only its selector differs.
		tabHost.addTab(createTab("know", R.string.main_tab_music,
				R.drawable.knowledge_selector, knowIntent));
	}

	/**
	 * 同步用户信息.
	 */
	public void syncUserData() {
		// Nothing is uploaded while province is 0. When a province is set, registration runs only
		// if isPush is 0 and userId is not "none", and the user info upload runs either way.
		PreferenceStore preferencesT = new PreferenceStore(instance);
		int registerSt = preferencesT.getInt("isPush");
		int province = preferencesT.getInt("province");
		if (province != 0) {
			if (registerSt == 0
					&& !preferencesT.getString("userId").equals("none")) {
				// 进行注册
				new IdentityUploadTask(this).execute(new String[]{""});
			}
			// 进行用户信息修改.
			new UserInfoUploadTask(this).execute(new String[]{""});
		}
	}

	/**
	 * 显示评分对话框.
	 */
	public void showRateDialog() {
		new AlertDialog.Builder(instance)
				.setMessage("亲，支持一下胎教音乐100首必听,去评价一下吧")
				.setPositiveButton("前往评价", new ScoreOkListener(this))
				.setNegativeButton("不再提醒", new ScoreCancelListener(this))
				.setNeutralButton("以后再说", new CancelClickListener(this))
				.show();
	}

	/*
	 * 启动后台服务.
	 */
	public void startServices() {
		// Each of the three services is started with an explicit class Intent; starting a service
		// that is already running delivers one more start to it.
		Intent playerServiceIntent = new Intent();
		playerServiceIntent.setClass(this, PlayerService.class);
		startService(playerServiceIntent);
		Intent offService = new Intent();
		offService.setClass(this, OffService.class);
		startService(offService);
		Intent download = new Intent();
		download.setClass(this, DownAppService.class);
		startService(download);
	}

	/**
	 * 注册广播接收器.
	 */
	public void registerPushReceiver() {
		receiver = new ProvinceReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		// Only broadcasts with the action cn.callevia.music_bt reach the receiver; onDestroy
		// unregisters it.
		mFilter.addAction("cn.callevia.music_bt");
		instance.registerReceiver(receiver, mFilter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_player:
			tabHost.setCurrentTabByTag("player");
			break;
		case R.id.main_tab_know:
			tabHost.setCurrentTabByTag("know");
			break;
		case R.id.main_tab_recom:
			// When dj is 1, the recom button does not open its tab. Instead the player button is
			// checked again, which calls this method once more and switches to the player tab, and
			// the AppUnion app list is shown.
			if (preferences.getInt("dj") == 1) {
				RadioButton radioButton = (RadioButton) instance
						.findViewById(R.id.main_tab_player);
				radioButton.setChecked(true);
				AppUnionSDK.getInstance(this).showAppList();
			} else {
				tabHost.setCurrentTabByTag("recom");
			}
			break;
		case R.id.main_tab_music:
			tabHost.setCurrentTabByTag("music");
			break;
		case R.id.main_tab_more:
			tabHost.setCurrentTabByTag("more");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super
				.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		AppUnionSDK.getInstance(this).initSdk();
		instance = this;
		// Created here and read later by onCheckedChanged.
		preferences = new PreferenceStore(instance);
		// 重置推送信息
		preferences.putInt(0, "isPush");
		PackageInfo pinfo = null;
		try {
			pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A package name other than cn.callevia.music_bt shows the exit dialog. The rest of onCreate
		// still runs.
		if (!pinfo.packageName.equals("cn.callevia.music_bt")) {
			new AlertDialog.Builder(this)
			.setTitle(
					getResources().getText(R.string.app_name))
			.setMessage("应用为仿冒，请下载正版!")
			.setPositiveButton("是", new MainExitListener(this))
			.show();
		}
		// 注册广播接收器
		registerPushReceiver();
		// 启动后台服务
		startServices();
		// dispatchCreate is sent to the LocalActivityManager before setup, so the tab host can
		// start the tab activities with the saved state.
		tabHost = (TabHost) findViewById(R.id.tabhost);
		LocalActivityManager activityManager = new LocalActivityManager(this,
				false);
		activityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(activityManager);

		initIntents();
		addTabs();
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);

		if (preferences.getInt("score") != 1) {
			// 300000 ms is five minutes; UpdateRunnable is posted only when score is not 1.
			new Handler().postDelayed(new UpdateRunnable(this), 300000);
		}
		new MainConfigTask(this).execute(new String[]{""});
		syncUserData();
		good100Platform.initialize(this, 0, "YOUR_GOOD100_APP_KEY", 1001);
		good100Platform.hideFloatView(this);

		PreferenceStore settings = new PreferenceStore(this);
		int province = settings.getInt("province");
		int city = settings.getInt("city");
		// A 0 in either value means no location was chosen, so the city picker opens with back set
		// to false; otherwise the splash screen opens on top of this activity.
		if (province == 0 || city == 0) {
			Intent intent = new Intent();
			intent.setClass(this, ActCityActivity.class);
			intent.putExtra("back", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LogoActvity.class);
			activity.startActivity(intent);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		AppUnionSDK.getInstance(this).quitSdk();
		// receiver was registered on instance in onCreate and is unregistered here, between the
		// two SDK shutdowns.
		unregisterReceiver(receiver);
		good100Platform.destory(instance);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(instance);
		JPushInterface.onPause(instance);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(instance);
		// An upload starts on every resume, including the first one right after onCreate, which
		// already started one through syncUserData when a province was set.
		new UserInfoUploadTask(this).execute(new String[]{""});
		JPushInterface.onResume(instance);

	}
}
