package cn.callevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ibabyzone.library.ToastUtil;

class DownloadCommandReceiver extends BroadcastReceiver {
    final DownAppService service;

    DownloadCommandReceiver(DownAppService downAppService) {
        super();
        service = downAppService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String cmd = intent.getExtras().getString("msg");
        if(cmd.equals("DOWNLOAD")) {
            service.loadAppInfo(intent.getExtras().getString("id"));
            ToastUtil.show(service.context, "正在准备下载文件");
        }
        else if(cmd.equals("UPDATE")) {
            service.downloadUpdate(intent.getExtras().getString("url"), intent.getExtras().getString("name"));
            ToastUtil.show(service.context, "正在准备下载文件");
        }
    }
}
