package cn.callevia.music_bt;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.f;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import cn.ibabyzone.library.ToastUtil;

/**
 * Result of a QQ or QZone post (200 = sent): says how it went and closes the share sheet.
 */
class SharePostListener implements SnsPostListener {
	final ShareActivity activity;

	SharePostListener(ShareActivity shareActivity) {
		this.activity = shareActivity;
	}

	public void onStart() {
	}

	public void onComplete(f platform, int eCode, SocializeEntity entity) {
		ToastUtil.show(activity, eCode == 200 ? "分享成功" : "分享失败");
		activity.finish();
	}
}
