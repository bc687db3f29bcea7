package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.callevia.service.PlayerService;

 /**
  * Makes sure the app-wide parts a screen relies on run when that screen is the first one opened:
  * the image loader and PlayerService.
  */
 class AppInitializer {
	final Activity activity;

	AppInitializer(Activity activity) {
		this.activity = activity;
	}

	void init() {
		if (!ImageLoader.getInstance().isInited()) {
			MusicApplication.initImageLoader(activity.getApplicationContext());
		}
		if (PlayerService.instance == null) {
			Intent intent = new Intent();
			intent.setClass(activity, PlayerService.class);
			activity.startService(intent);
		}
	}
}
