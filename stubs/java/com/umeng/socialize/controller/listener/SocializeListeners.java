// Stand-in for the Umeng social SDK's listener holder (not on any registry): the post listener
// the share sheet hands to UMSocialService.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.f;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode 200 means the post went out. */
		void onComplete(f platform, int eCode, SocializeEntity entity);
	}
}
