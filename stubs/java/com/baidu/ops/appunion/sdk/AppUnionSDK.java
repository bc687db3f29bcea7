// Stand-in for the Baidu app-union SDK (not on any registry): an ad service (an app wall) that is
// not rebuilt, so it shows nothing.
package com.baidu.ops.appunion.sdk;

import android.content.Context;

public class AppUnionSDK {
	private static AppUnionSDK instance;

	public static synchronized AppUnionSDK getInstance(Context context) {
		if (instance == null) {
			instance = new AppUnionSDK();
		}
		return instance;
	}

	public void initSdk() {
	}

	public void quitSdk() {
	}

	public void showAppList() {
	}
}
