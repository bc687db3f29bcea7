package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Category;
import cn.ibabyzone.model.Song;
import cn.callevia.service.PlayerService;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Song list for a fixed album, with a bottom ad banner. Songs are handed to PlayerService, and
 * broadcasts from it are received through PlaybackReceiver.
 */
public class AlbumInfoActivity extends Activity {

	private PlaybackReceiver playbackReceiver;
	
	Activity activity;
	private ListView listView;
	AlbumAdapter adapter;
	ArrayList<Song>  songs;
	LoadingDialog progressDialog;
	private LoadAlbumTask loadTask;
	String albumId;
	
	public static void showToast(Activity activity,String message)
	{
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 检查网络
	 * @param context
	 * @return 有无网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * 从服务器端读取数据
	 * @param urlPath 地址
	 */
	public ArrayList<Song> fetchSongs(String urlPath, String id) {
		ArrayList<Song> items = new ArrayList<Song>();
		ApiClient requester = new ApiClient(activity);
		try {
			PreferenceStore pstore = new PreferenceStore(activity);
			// With isRewrite set to 1, the id is sent as a named "id" parameter.
			// Otherwise it goes through the plain request.
			int isRewrite = pstore.getInt("isRewrite");
			if (isRewrite == 1) {
				String[][] params = new String[1][2];
				params[0][0] = "id";
				params[0][1] = id;
				requester.requestWithParams(urlPath, params);
			} else {
				requester.request(urlPath, id);
			}
			// pageInfo is set only if the songs also parse. On any failure it keeps its old value
			// and an empty list is returned.
			items = requester.parseSongs();
			pageInfo=requester.parsePageInfo();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * 加载歌曲列表
	 */
	public void loadAlbums() {
		if (isNetworkAvailable(activity)) {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
			// The shared list is cleared and bound empty right away, while LoadAlbumTask runs in
			// the background.
			songs.clear();
			loadTask = new LoadAlbumTask(this);
			loadTask.execute("");
			showAlbums(songs);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(
							this.getResources().getText(
									R.string.warnning))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	/**
	 * 处理分类信息
	 */
	public void handlePageInfo(Category pageInfo) {
		// The album's own title heads the screen.
		if (pageInfo != null) {
			((TextView) activity.findViewById(R.id.header_title_text)).setText(pageInfo.getTitle());
		}
	}

	/**
	 * 播放歌曲
	 */
	public void playSong(Song song) {
		// The song is added to the playlist before the play broadcast, which refers to it by id.
		PlayerService.instance.addSong(song);
		Intent intent=new Intent();
		intent.setAction("cn.callevia.service");
		intent.putExtra("msg", "playZDMusicById");
		intent.putExtra("id", song.getId());
		activity.sendBroadcast(intent);
		showToast(activity,"添加播放列表成功，正在准备播放");
	}
	/**
	 * 显示内容
	 * @param items
	 */
	public void showAlbums(ArrayList<Song> items) {
		listView = (ListView)activity.findViewById(R.id.lv_album);
		adapter = new AlbumAdapter(this, activity, items, listView);
		listView.setAdapter(adapter);
	}

	/**
	 * 图片广告
	 */
	private View adView;
	private LinearLayout adContainer;

	public void loadAdBanner() {
		PreferenceStore preferences = new PreferenceStore(this);
		adContainer = (LinearLayout) activity.findViewById(R.id.ad_banner_container);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		adContainer.setVisibility(View.GONE);
		// The banner from an earlier call is removed so repeated calls do not stack views.
		if (adView != null){
			adContainer.removeView(adView);
		}
		adView = inflater.inflate(R.layout.layout_ad_banner, null);
		final ImageView adBanner=(ImageView)adView.findViewById(R.id.ad_banner_img);
		ProgressBar progressBar=(ProgressBar)adView.findViewById(R.id.ad_banner_progressbar);
		final JSONObject json=preferences.getJson("advjson");
		// Every early return hides the container and writes adbottom 0.
		if(json==null)
		{
			adContainer.setVisibility(View.GONE);
			preferences.putInt(0, "adbottom");
			return;
		}
		else if(json.optString("f_from").equals(""))
		{
			adContainer.setVisibility(View.GONE);
			preferences.putInt(0, "adbottom");
			return;
		}
		else if(json.optString("f_picurl").equals(""))
		{
			adContainer.setVisibility(View.GONE);
			preferences.putInt(0, "adbottom");
			return;
		}
		// Article, attachment and download ads need an f_art_id to open. Without one, the banner
		// is not shown.
		if((json.optString("f_from").equals("A")||json.optString("f_from").equals("F")||json.optString("f_from").equals("D"))&&json.optString("f_art_id").equals(""))
		{
			adContainer.setVisibility(View.GONE);
			preferences.putInt(0, "adbottom");
			return;
		}
		String url=json.optString("f_picurl");
		if(url.length()!=0)
		{
			ToastUtil.loadImage(url, adBanner, null);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
		}
		adBanner.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 try {
					// getString throws JSONException on a missing key. That is caught below, and
					// the click then does nothing.
					if(json.getString("f_from").length()==0)return;
					// Types other than A, F, D, C, U and P fall through and do nothing.
					if (json.getString("f_from").equals("A")) 
					{
						Intent intent = new Intent(activity,
								KnowledgeActivityInfo.class);
						intent.putExtra("aid", json.getString("f_art_id"));
						activity.startActivity(intent);
					} 
					else if (json.getString("f_from").equals("F")) 
					{
						Intent intent = new Intent(activity,
								ArticleInfoAttachmentsActivity.class);
						intent.putExtra("id", json.getString("f_art_id"));
						activity.startActivity(intent);
					} 
					else if (json.getString("f_from").equals("D"))
					{
						Intent intent = new Intent(activity,
								ArticleInfoDownloadMusicActivity.class);
						intent.putExtra("id", json.getString("f_art_id"));
						intent.putExtra("isonline", false);
						activity.startActivity(intent);
					}
					else if (json.getString("f_from").equals("C"))
					{
						Intent intent = new Intent(activity,
								ArticleInfoCommentActivity.class);
						intent.putExtra("id", json.getString("f_art_id"));
						activity.startActivity(intent);
					}
					else if (json.getString("f_from").equals("U")&&json.getString("f_art_id").length()!=0)
					{
						Uri uri;  
						uri = Uri.parse(json.getString("f_art_id"));  
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
						startActivity(intent);  
					}
					else if (json.getString("f_from").equals("U")&&json.getString("f_art_id").length()==0)
					{
						return;
					}
					else if (json.getString("f_from").equals("P"))
					{
						Intent intent=new Intent(activity,ActivityList.class);
						intent.putExtra("rootId", json.getString("f_art_id"));
						intent.putExtra("title", "文件名");
						activity.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The banner is shown only when adbottom is 1, and this method itself only ever writes 0.
		int adBottom = preferences.getInt("adbottom"); //读取设置数据
		if (adBottom == 1){
			adContainer.addView(adView);
			adContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加到播放列表
	 */
	public void addToPlaylist(Song item)
	{
		PlayerService.instance.addSong(item);
		showToast(activity,"添加播放列表成功");
	}
	
	//接收数据
	public void registerPlaybackReceiver()
	{
		// This listens for the "cn.callevia.music_bt" action. The receiver is unregistered in
		// onDestroy.
		playbackReceiver=new PlaybackReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("cn.callevia.music_bt");
		activity.registerReceiver(playbackReceiver,filter);
	}
	private ActivityHelper helper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_album_info);
		activity = this;
		helper = new ActivityHelper(this);
		TextView titleTextView = (TextView)activity.findViewById(R.id.header_title_text);
		// This is the same album id 85 that IndexActivity sends.
		albumId="85";
		new AppInitializer(this).init();
		// The list must exist before loadAlbums runs, because loadAlbums clears it.
		songs=new ArrayList<Song>();
		loadAlbums();
		loadAdBanner();
		new StartupTask(this).execute("");
		registerPlaybackReceiver();
		
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy so it does not outlive the activity.
		this.unregisterReceiver(playbackReceiver);
		this.helper.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// There are three choices: minimise keeps the process and task, cancel does nothing, and
		// exit ends the whole process with System.exit(0).
		new AlertDialog.Builder(this).setMessage("是否退出")
				.setPositiveButton("最小化", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.moveTaskToBack(true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				}).setNeutralButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}).show();
	}
	Category pageInfo;

	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	}
}
