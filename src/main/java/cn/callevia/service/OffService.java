/*
 * Sleep timer service that posts itself on a Handler. arm restarts the countdown, and run pauses
 * the player when it fires.
 */
package cn.callevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Sleep timer: once armed while enabled, pauses playback when the chosen minutes have passed.
 */
public class OffService extends Service implements Runnable {

	public static OffService instance;

	// 是否开启了定时
	public boolean enabled;

	// 定时的分钟数
	public int minutes;

	final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		cancel();
		instance = null;
		super.onDestroy();
	}

	// 从现在起重新计时，开启了定时才计时
	public void arm() {
		// Any pending run is removed first, so calling arm twice counts only from the latest call.
		cancel();
		if (enabled && minutes > 0) {
			// Minutes become milliseconds in long math; for example, 30 gives 1,800,000.
			handler.postDelayed(this, minutes * 60000L);
		}
	}

	// 取消计时
	public void cancel() {
		handler.removeCallbacks(this);
	}

	// 时间到：暂停播放并关闭定时
	public void run() {
		// enabled is cleared before pausing, so a later arm does nothing until the timer is
		// enabled again.
		enabled = false;
		if (PlayerService.instance != null) {
			PlayerService.instance.pause();
		}
	}
}
