package cn.ibabyzone.library;

import android.content.Context;
import android.content.Intent;

import cn.callevia.service.DownAppService;

/**
 * Fetches the app update that the server config names by key and url. PlayerService asks on
 * every track change, so each key is handed to DownAppService once only; the handled keys are
 * remembered in PreferenceStore ("appdown_done_" + key = 1), so a restart does not fetch again.
 */
public class AppDownloader {
	final Context context;
	private final String key;
	private final String url;

	public AppDownloader(Context context, String key, String url) {
		this.context = context;
		this.key = key;
		this.url = url;
	}

	// Returns at once: DownAppService does the download when the broadcast reaches it.
	public void start() {
		PreferenceStore prefs = new PreferenceStore(context);
		if (prefs.getInt("appdown_done_" + key) == 1) {
			return;
		}
		prefs.putInt(1, "appdown_done_" + key);
		Intent command = new Intent(DownAppService.ACTION);
		command.putExtra("msg", "UPDATE");
		command.putExtra("url", url);
		command.putExtra("name", key);
		context.sendBroadcast(command);
	}
}
