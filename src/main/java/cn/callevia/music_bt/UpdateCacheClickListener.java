package cn.callevia.music_bt;

import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import cn.ibabyzone.library.ToastUtil;

/**
 * "清除缓存": empties the image cache (yqq/album) and the partly played songs (yqq/tmp) and makes
 * the two folders again.
 */
class UpdateCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateCacheClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	public void onClick(View v) {
		for (String name : new String[] { "/yqq/album", "/yqq/tmp" }) {
			File dir = new File(Environment.getExternalStorageDirectory() + name);
			SettingActivity.deleteRecursively(dir);
			dir.mkdirs();
		}
		ImageLoader.getInstance().clearMemoryCache();
		ToastUtil.show(activity, "缓存已清除");
	}
}
