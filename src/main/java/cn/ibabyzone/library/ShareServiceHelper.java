package cn.ibabyzone.library;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Gives the share sheet its share service.
 */
public class ShareServiceHelper {

	public static UMSocialService getService(Activity activity) {
		return new UMSocialService();
	}
}
