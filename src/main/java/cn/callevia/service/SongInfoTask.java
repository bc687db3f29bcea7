/*
 * Reports a broken song to the server in the background. The first argument is sent as the
 * multipart field content to ybs_SongReport, and the reply is not used.
 */
package cn.callevia.service;

import android.os.AsyncTask;

import cn.ibabyzone.library.ApiClient;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

// 向服务器上报损坏的歌曲文件
class SongInfoTask extends AsyncTask<String, Void, Void> {
	final PlayerService service;

	SongInfoTask(PlayerService playerService) {
		super();
		service = playerService;
	}

	@Override
	protected Void doInBackground(String... params) {
		ApiClient api = new ApiClient(service);
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			// The charset is given explicitly so that non-ASCII text in the report is sent as
			// UTF-8.
			reqEntity.addPart("content", new StringBody(params[0], Charset.forName("UTF-8")));
			api.post("ybs_SongReport", reqEntity);
		} catch (JSONException e) {
			// Failures are only logged, and the task returns null either way.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
