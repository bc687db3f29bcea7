/*
 * Builds the settings menu. onCreate finds each image button and attaches a click listener that
 * opens a settings sub-screen, opens a web page through ACTION_VIEW, refreshes the cache through
 * UpdateCacheClickListener, or exits through MusicApplication. The back key shows the same
 * minimize, cancel or exit dialog as the play list and tool screens. deleteRecursively is a
 * standalone static helper that removes a file tree. StatService pause and resume calls bracket
 * each period the screen is visible.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;

import java.io.File;

public class SettingActivity extends Activity {
	Activity activity;

	/**
	 * Deletes depth first because File.delete cannot remove a directory that still has entries. A
	 * path that is neither a file nor a directory, such as one that does not exist, is left alone,
	 * and failed deletes are ignored. For example, if directory a holds b.txt and subdirectory c
	 * with d.txt, and listFiles returns b.txt then c, the deletes run on b.txt, d.txt, c, then a.
	 */
	public static void deleteRecursively(File fileOrDirectory) {

		if (fileOrDirectory.isFile()) {

			fileOrDirectory.delete();

		} else if (fileOrDirectory.isDirectory()) {

			File[] dirFiles = fileOrDirectory.listFiles();

			// listFiles returns null when the directory cannot be read; that case is treated like
			// an empty directory, and only the directory itself is tried.
			if (dirFiles == null || dirFiles.length == 0) {

				fileOrDirectory.delete();

			} else {

				for (File child : dirFiles) {

					deleteRecursively(child);

				}

				fileOrDirectory.delete();

			}

		}

	}

	@Override
	public void onBackPressed() {
		// Minimize sends the task to the back and keeps this activity, Cancel only closes the
		// dialog, and Exit finishes only this activity.
		new AlertDialog.Builder(this)
				.setMessage("是否退出")
				.setPositiveButton("最小化",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								moveTaskToBack(true);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNeutralButton("退出",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						}).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_index);
		activity = this;

		ImageView about = (ImageView) activity.findViewById(R.id.btn_aboutapp);
		ImageView contactus = (ImageView) activity
				.findViewById(R.id.btn_contactus);
		ImageView weibo = (ImageView) activity.findViewById(R.id.btn_dthminir);
		ImageView url = (ImageView) activity.findViewById(R.id.btn_favobj);
		ImageView fankui = (ImageView) activity.findViewById(R.id.btn_feedback);
		ImageView tuijian = (ImageView) activity
				.findViewById(R.id.btn_recmmdapp);
		ImageView time = (ImageView) activity.findViewById(R.id.btn_pagetmr);
		ImageView apkupdate = (ImageView) activity
				.findViewById(R.id.btn_updtapp);
		ImageView exit = (ImageView) activity.findViewById(R.id.btn_exit);
		ImageView back = (ImageView) activity.findViewById(R.id.btn_back);

		((ImageView) activity.findViewById(R.id.btn_updcatch))
				.setOnClickListener(new UpdateCacheClickListener(this));

		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						SettingActivityAbout.class);
				activity.startActivity(intent);
			}
		});

		contactus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						SettingActivityContactus.class);
				activity.startActivity(intent);
			}
		});

		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						SettingActivity.this,
						SettingActivityWeibo.class);
				activity.startActivity(intent);
			}
		});

		// This listener and the three below hand a fixed address to whatever app handles
		// ACTION_VIEW; the last three use the same address.
		url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.music-home.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						SettingActivityFanKui.class);
				activity.startActivity(intent);
			}
		});

		tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.app-portal.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.app-portal.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		apkupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.app-portal.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit is delegated to MusicApplication with this activity instead of calling
				// finish here.
				MusicApplication.getInstance().exit(activity);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so each visible period is reported.
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);
	}
}
