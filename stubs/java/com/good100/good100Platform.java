// Stand-in for the good100 platform SDK (not on any registry): an ad service with a floating
// view that is not rebuilt, so it shows nothing.
package com.good100;

import android.app.Activity;

public class good100Platform {

	public static void initialize(Activity activity, int mode, String appKey, int channel) {
	}

	public static void hideFloatView(Activity activity) {
	}

	public static void destory(Activity activity) {
	}
}
