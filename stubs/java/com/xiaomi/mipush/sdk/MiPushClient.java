// Stand-in for the Xiaomi push SDK (not on any registry). There is no push server: registerPush
// gives this install an id made once and kept in the app's preferences, so the push-id paths run.
package com.xiaomi.mipush.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
		if (getRegId(context).length() == 0) {
			prefs(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
		}
	}

	/** This install's id, or "" before registerPush. */
	public static String getRegId(Context context) {
		return prefs(context).getString("regId", "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
	}
}
