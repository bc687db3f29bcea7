package cn.callevia.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownAppService service;

    DownloadCompleteReceiver(DownAppService downAppService) {
        super();
        service = downAppService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get complete download id
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (completeDownloadId == service.downloadId
                && service.downloadHelper.getStatus(service.downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            DownAppService.installApk(context, new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
                .append(DownAppService.downloadDir).append(File.separator)
                .append(DownAppService.apkName).toString());
            service.finishDownload();
        }
    }
}
