/*
 * Splash screen that keeps the display on, goes full screen and requires mounted external storage.
 * With storage present, it creates the music, tmp, album and logo folders under yqq and calls
 * checkLaunchState; without it, a dialog hands off to ExitClickListener. On the first launch
 * (guide not 1) it shows the bundled logo, posts goHomeTask for 3 s later and marks guide as 1. On
 * later launches it starts LogoConfigTask when online, or only waits 3 s when offline.
 */
package cn.callevia.music_bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;

public class LogoActvity extends Activity {
	Activity activity;
	String screenPicUrl = "";
	String screenName = "";
	/**
	 * Built once per instance, so every enterAfterDelay call posts the same FinishRunnable on the
	 * same main-thread Handler.
	 */
	Runnable goHomeTask = new FinishRunnable(this);
	Handler handler = new Handler();
	ImageView logoView;
	PreferenceStore settings;
	

	@SuppressLint("NewApi")
	private void checkLaunchState() {
		PreferenceStore settings = new PreferenceStore(activity);
		int guideState = settings.getInt("guide");
		if (guideState != 1) {
			setLogoBackground();
			enterAfterDelay();
			// guide is written after the delay is posted, so only a launch that finds guide unset
			// or not 1 takes this branch.
			settings.putInt(1, "guide");
		} else {
			if (ToastUtil.isNetworkAvailable(activity)) {
				new LogoConfigTask(this).execute(new String[]{""});
			} else {
				// Offline, no config is fetched and the screen simply waits before goHomeTask
				// runs.
				enterAfterDelay();
			}
		}
	}

	@SuppressLint("NewApi")
	private void setLogoBackground() {
		logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo));
	}

	public void enterAfterDelay() {

		// The delay is 3000 ms; goHomeTask runs on the thread that created handler, here the main
		// thread.
		handler.postDelayed(goHomeTask, 3000);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.logo_layout);
		activity = this;
		logoView = (ImageView) findViewById(R.id.splash_bg);
		settings = new PreferenceStore(activity);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// All four folders share this base path, and mkdirs also creates yqq itself when it is
			// missing.
			String baseDir = Environment.getExternalStorageDirectory() + "/yqq/";
			File music = new File(baseDir + "music");
			if (!music.exists()) {
				music.mkdirs();
			}
			File tmp = new File(baseDir + "tmp");
			if (!tmp.exists()) {
				tmp.mkdirs();
			}
			File album = new File(baseDir + "album");
			if (!album.exists()) {
				album.mkdirs();
			}
			File logodir = new File(baseDir + "logo");
			if (!logodir.exists()) {
				logodir.mkdirs();
			}
			checkLaunchState();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getText(R.string.app_name))
					.setMessage("应用需要SD卡，请插入SD卡后重试")
					.setPositiveButton("是", new ExitClickListener(this))
					.show();

		}

	}

}
