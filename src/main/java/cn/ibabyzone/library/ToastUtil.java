package cn.ibabyzone.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.callevia.music_bt.ArticleInfoAttachmentsActivity;
import cn.callevia.music_bt.ArticleInfoCommentActivity;
import cn.callevia.music_bt.ArticleInfoDownloadMusicActivity;
import cn.callevia.music_bt.KnowledgeActivityInfo;
import cn.callevia.music_bt.ShareActivity;
import cn.callevia.service.DownAppService;
import cn.callevia.service.PlayerService;

/**
 * Small helpers shared by the screens and services: toasts, network state, images, content links,
 * the share sheet and a loading overlay.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static boolean isNetworkAvailable(Context context) {
		return PlayerService.isNetworkConnected(context);
	}

	// Xiaomi phones use MiPush, the second push type; every other phone uses JPush.
	public static boolean isXiaomiDevice() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean useSecondaryPush() {
		return isXiaomiDevice();
	}

	/**
	 * Shows the picture at url, cached in memory and on disk so a picture fetched earlier (the
	 * splash) comes from the cache. The bar, when given, hides once loading ends either way.
	 * MusicApplication sets the loader up; before that only the bar is hidden.
	 */
	public static void loadImage(String url, ImageView view, final ProgressBar bar) {
		if (!ImageLoader.getInstance().isInited()) {
			hide(bar);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View v, Bitmap image) {
				hide(bar);
			}

			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason) {
				hide(bar);
			}

			@Override
			public void onLoadingCancelled(String uri, View v) {
				hide(bar);
			}
		});
	}

	private static void hide(ProgressBar bar) {
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	/**
	 * File-system path of a file picked through ACTION_GET_CONTENT, or null when the Uri names
	 * no file.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String[] doc = DocumentsContract.getDocumentId(uri).split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority) && doc.length > 1) {
				return Environment.getExternalStorageDirectory() + "/" + doc[1];
			}
			if ("com.android.providers.media.documents".equals(authority) && doc.length > 1) {
				Uri base = "image".equals(doc[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						: "video".equals(doc[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				return queryPath(context, base, "_id=?", new String[] { doc[1] });
			}
		}
		return queryPath(context, uri, null, null);
	}

	private static String queryPath(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Opens what a content code points at: A article, F its attachments, D its songs, C its
	 * comments, U a web address in the browser, P the app with that id, downloaded by
	 * DownAppService. A, F, D and U need an id; other codes do nothing. extra is not used.
	 */
	public static void openContent(Activity activity, String from, String id, JSONObject extra) {
		Intent intent;
		if (from.equals("A") && id.length() != 0) {
			intent = new Intent(activity, KnowledgeActivityInfo.class);
			intent.putExtra("aid", id);
		} else if (from.equals("F") && id.length() != 0) {
			intent = new Intent(activity, ArticleInfoAttachmentsActivity.class);
			intent.putExtra("id", id);
		} else if (from.equals("D") && id.length() != 0) {
			intent = new Intent(activity, ArticleInfoDownloadMusicActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("isonline", false);
		} else if (from.equals("C")) {
			intent = new Intent(activity, ArticleInfoCommentActivity.class);
			intent.putExtra("id", id);
		} else if (from.equals("U") && id.length() != 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
		} else if (from.equals("P")) {
			Intent command = new Intent(DownAppService.ACTION);
			command.putExtra("msg", "DOWNLOAD");
			command.putExtra("id", id);
			activity.sendBroadcast(command);
			return;
		} else {
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * Opens the share sheet. imageurl goes in only when there is one, so the sheet falls back
	 * to the app icon.
	 */
	public static void share(Activity activity, String title, String content, String url, String picUrl) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("url", url);
		if (picUrl != null && picUrl.length() != 0) {
			intent.putExtra("imageurl", picUrl);
		}
		activity.startActivity(intent);
	}

	/**
	 * Covers the screen with a spinner that also swallows taps; hideLoading takes it away.
	 */
	public static View showLoading(Activity activity) {
		FrameLayout overlay = new FrameLayout(activity);
		overlay.setClickable(true);
		overlay.setBackgroundColor(0x66000000);
		overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(overlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return overlay;
	}

	public static void hideLoading(Activity activity, View loading) {
		if (loading != null && loading.getParent() instanceof ViewGroup) {
			((ViewGroup) loading.getParent()).removeView(loading);
		}
	}
}
