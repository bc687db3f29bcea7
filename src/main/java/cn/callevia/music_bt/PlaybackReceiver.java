package cn.callevia.music_bt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 /**
  * Receives the "cn.callevia.music_bt" broadcasts for AlbumInfoActivity. On msg "adv" (sent by
  * MainConfigTask after it saved adbottom) the ad banner is shown again.
  */
 class PlaybackReceiver extends BroadcastReceiver {
	final AlbumInfoActivity activity;

	PlaybackReceiver(AlbumInfoActivity albumInfoActivity) {
		this.activity = albumInfoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		if ("adv".equals(msg)) {
			activity.loadAdBanner();
		}
	}
}
