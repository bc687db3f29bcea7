/*
 * A started service that owns two receivers: one for download commands and one for the system's
 * download-complete notice. A command either looks up the download url first through AppInfoTask
 * or goes straight to startDownload. The url, apk name and downloadId are held in fields that the
 * receivers and tasks read. The receivers and the static instance exist only between onCreate and
 * onDestroy.
 */
package cn.callevia.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import cn.ibabyzone.library.PreferenceStore;

import java.io.File;

/**
 * Downloads an app's apk with DownloadManager and opens the installer when it is complete. Commands come as
 * broadcasts on ACTION: msg "DOWNLOAD" with the app's id, or msg "UPDATE" with url and name (name without ".apk").
 */
public class DownAppService extends Service {

	public static final String ACTION = "cn.callevia.service.download";

	/**
	 * Set in onCreate and cleared in onDestroy, so null means the service is not running.
	 */
	public static DownAppService instance;

	/**
	 * These are static, so every instance shares them, and they must be set before startDownload
	 * runs.
	 */
	static String downloadUrl;
	static String apkName;
	static String iconUrl;
	// 下载到外部存储的公共下载目录
	static String downloadDir = Environment.DIRECTORY_DOWNLOADS;

	Context context;
	String appId;
	PreferenceStore prefs;
	/**
	 * Id of the queued system download; -1 means none is in progress.
	 */
	long downloadId = -1;
	DownloadHelper downloadHelper;

	private DownloadCommandReceiver commandReceiver;
	private DownloadCompleteReceiver completeReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this;
		prefs = new PreferenceStore(this);
		downloadHelper = new DownloadHelper(this);
		commandReceiver = new DownloadCommandReceiver(this);
		registerReceiver(commandReceiver, new IntentFilter(ACTION));
		// 下载完成的通知来自系统的下载程序
		completeReceiver = new DownloadCompleteReceiver(this);
		registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDestroy() {
		// Unregisters both receivers, matching the two registrations in onCreate.
		unregisterReceiver(commandReceiver);
		unregisterReceiver(completeReceiver);
		instance = null;
		super.onDestroy();
	}

	// 先从服务器获取应用的下载地址，再下载
	void loadAppInfo(String id) {
		appId = id;
		new AppInfoTask(this).execute(id);
	}

	void downloadUpdate(String url, String name) {
		downloadUrl = url;
		// The suffix is added here, so a caller passes e.g. "app" and the file is saved as
		// "app.apk".
		apkName = name + ".apk";
		startDownload();
	}

	void startDownload() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		// The file is saved in the public Downloads folder of external storage, with the apk name
		// as its file name.
		request.setDestinationInExternalPublicDir(downloadDir, apkName);
		request.setTitle(apkName);
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns the id that the download-complete broadcast later carries.
		downloadId = manager.enqueue(request);
	}

	static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed when starting an activity from a non-activity context such as this service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 已打开安装程序，结束本次下载
	void finishDownload() {
		downloadId = -1;
	}
}
