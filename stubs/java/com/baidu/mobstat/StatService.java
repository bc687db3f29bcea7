// Stand-in for the Baidu mobile statistics SDK (not on any registry): an analytics service that
// is not rebuilt, so the page visits it is told of are not recorded.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
