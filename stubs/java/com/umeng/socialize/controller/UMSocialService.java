// Stand-in for the Umeng social SDK's share service (not on any registry). Only the members the
// share sheet calls, under the SDK's short names. Posting hands the text to the system's own
// share sheet and reports to the listener; it signs in to nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.f;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.q;

public class UMSocialService {
	private ShareContent content;
	private final Config config = new Config();

	/** Sets what the next post shares. */
	public void a(ShareContent content) {
		this.content = content;
	}

	/** Posts the content set last to platform: onStart, then onComplete with the status. */
	public void a(Context context, f platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (content != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, content.title);
			send.putExtra(Intent.EXTRA_TEXT, content.text());
		}
		Intent chooser = Intent.createChooser(send, platform.name());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (listener != null) {
			// 200: the post went out.
			listener.onComplete(platform, 200, new SocializeEntity());
		}
	}

	/** The sign-in settings. */
	public Config a() {
		return config;
	}

	public static class Config {
		/** The sign-in handler waiting for this request code; the stand-in starts no sign-in, so none. */
		public q a(int requestCode) {
			return null;
		}
	}
}
