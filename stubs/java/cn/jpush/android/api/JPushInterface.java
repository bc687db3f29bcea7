// Stand-in for the JPush SDK (not on any registry). There is no push server: init registers
// this install with an id made once and kept in the app's preferences, so the push-id paths run.
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
	private static boolean debug;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("regId", id).putString("udid", UUID.randomUUID().toString()).commit();
		}
		if (debug) {
			Log.d("JPush", "registered " + id);
		}
	}

	/** This install's id, or "" before init. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** The device id kept with the registration, or "" before init. */
	public static String getUdid(Context context) {
		return prefs(context).getString("udid", "");
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}
}
