package cn.callevia.music_bt;

import android.view.View;

import cn.ibabyzone.library.ToastUtil;

/**
 * Tap handler for the splash picture. It removes the pending goHomeTask so the timed entry does
 * not also run, opens the content named by the reply's screen_from and screen_art_id, and then
 * finishes the splash screen.
 */
class ScreenAdClickListener implements View.OnClickListener {
	
	final LogoConfigTask owner;
	ScreenAdClickListener(LogoConfigTask logoConfigTask) {
        this.owner=logoConfigTask;
	}

	public void onClick(View view) {
		owner.activity.handler.removeCallbacks(owner.activity.goHomeTask);
		ToastUtil.openContent(owner.activity.activity, owner.result.optString("screen_from"), owner.result.optString("screen_art_id"),owner.result);
		owner.activity.finish();
	}
}
