package cn.callevia.music_bt;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;

/**
 * Fetches one reply with ApiClient.getJson; onPostExecute gets it, or null when the request
 * failed. Params: the act and key ("ybs_ActivityList&rootId="), the key's value (URL-encoded
 * here, null sent as ""), then optional query text sent as it is.
 */
class JsonTask extends AsyncTask<String, Void, JSONObject> {
	final Context context;

	JsonTask(Context context) {
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return new ApiClient(context).getJson(params[0] + URLEncoder.encode(params[1] == null ? "" : params[1], "UTF-8")
					+ (params.length > 2 ? params[2] : ""));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
