/*
 * Looks up a download's status in the system DownloadManager by its id.
 */
package cn.callevia.service;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

// 查询系统下载任务的状态
class DownloadHelper {
	final DownAppService service;

	DownloadHelper(DownAppService downAppService) {
		service = downAppService;
	}

	// 返回 DownloadManager.STATUS_*，找不到该任务时返回 -1
	int getStatus(long id) {
		DownloadManager manager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
		// -1 is kept when the cursor is null or has no row for that id.
		int status = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return status;
	}
}
