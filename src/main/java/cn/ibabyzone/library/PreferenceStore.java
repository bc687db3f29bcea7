package cn.ibabyzone.library;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序的配置存储: 所有 Activity / Service 共用一个 SharedPreferences 文件.
 * 没有保存过的键读出 "none"、0 或 null.
 */
public class PreferenceStore {
	static final String FILE = "ibabyzone";

	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public void putString(String value, String key) {
		prefs.edit().putString(key, value).apply();
	}

	public void putInt(int value, String key) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	// 存 null 即删除该键
	public void putJson(JSONObject value, String key) {
		if (value == null) {
			prefs.edit().remove(key).apply();
		} else {
			prefs.edit().putString(key, value.toString()).apply();
		}
	}

	public String getString(String key) {
		return prefs.getString(key, "none");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	// 没有保存或无法解析时返回 null
	public JSONObject getJson(String key) {
		String value = prefs.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONObject getJSONObject(String key) {
		return getJson(key);
	}
}
