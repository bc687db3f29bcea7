/*
 * Online song search screen. onCreate attaches the player panel, starts the helper, creates the
 * ApiClient and hooks SearchEditorActionListener to the search field. search checks connectivity,
 * then starts a SearchTask with the typed text and binds the current results list at once; when
 * offline it shows a dialog handled by SearchDialogListener. loadSearch is the blocking request
 * and parse, and it returns an empty list on failure. playSong and addToQueue both add a song to
 * PlayerService.instance; playSong also broadcasts a play command carrying the song id.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.Song;
import cn.callevia.service.PlayerPanel;
import cn.callevia.service.PlayerService;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MoreSearchActivity extends Activity {
	private ActivityHelper helper;
    Activity activity;
    SearchAdapter adapter;
    private SearchTask searchTask;
    private ListView listView;
	ArrayList<Song> results;
	private ApiClient dataManager;
	
	/**
	 * True only when an active network exists and is connected; a null active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		 ConnectivityManager connectivityManager 
         = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		 if(activeNetInfo != null  && activeNetInfo.isConnected())
		 {
		        return true;  
		 }
		 return false;  
	}
	
	public ArrayList<Song> loadSearch(String key,String page )
	{
		// An empty list is returned, never null, when request or getSongList throws; key and page
		// are passed to request unchanged.
		ArrayList<Song> data=new ArrayList<Song>();
		try {
			dataManager.request(key, page);
			data=dataManager.getSongList();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The data comes only from the return value; SearchTask empties results on the main thread.
		return data;
	}
	
	//添加歌曲到播放队列，并通知播放服务播放该歌曲
	public void playSong(Song song)
	{
		//添加到播放队列
		PlayerService.instance.addSong(song);
		//自定义action的广播
		Intent intent=new Intent();
		// The action string, the msg value "playZDMusicById" and the id extra form the command, so
		// a change here must match whatever receives this action. The song is queued before the
		// broadcast is sent.
		intent.setAction("cn.callevia.service");
		//要执行的操作
		intent.putExtra("msg", "playZDMusicById");
		//歌曲id
		intent.putExtra("id",song.getId());
		//发送广播
		activity.sendBroadcast(intent);
	}
	
	public void search(String text)
	{
		if(isNetworkAvailable(activity))
		{
			// Logs every query under the tag search_text at error level.
			Log.e("search_text",text);
			searchTask = new SearchTask(this);
			searchTask.execute(text);
			// SearchTask runs asynchronously, so this binds results as they stand before the new
			// search has returned.
			showList(results);
		}else
		{
			new AlertDialog.Builder(activity)
		     .setTitle(activity.getResources().getText(R.string.dialog_title))  
		     .setMessage("请将您手机的移动数据或WIFI打开")
		     .setPositiveButton("确定", new SearchDialogListener(this))  
		     .show();
		}
	}
	
	public void showList(ArrayList<Song> data)
	{
		listView=(ListView)activity.findViewById(R.id.media_list);
		// A new adapter and a new item listener are built each call, both over the same list, so
		// click positions index into data.
		adapter=new SearchAdapter(this,activity,data,listView);
		//设置适配器
		listView.setAdapter(adapter);
		//设置列表点击事件
		SearchItemClickListener listener=new SearchItemClickListener(this,data);
		listView.setOnItemClickListener(listener);
	}
	
	//只添加歌曲到播放队列
	public void addToQueue(Song song)
	{
		//添加到播放队列
		PlayerService.instance.addSong(song);
	}
	
	//重写onCreate函数
    @Override
	public void onCreate(Bundle savedInstanceState) {
		//调用父类函数
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_more_search);
		//定义下面的播放界面
		PlayerPanel panel=new PlayerPanel(this);
		//启动播放界面
		panel.attach();
		//定义并启动辅助工具类
		helper=new ActivityHelper(this);
		helper.setPlayerPanel(panel);
		helper.start();
		
        activity=this;
        dataManager=new ApiClient(activity);
        // results has no initializer, so on a new instance this always creates an empty list
        // before any search binds it.
        if(results==null)
        {
        	results=new ArrayList<Song>();
        }
        //搜索表单
        EditText editText = (EditText) activity.findViewById(R.id.search_text);
        //搜索按钮的事件
        editText.setOnEditorActionListener(new SearchEditorActionListener(this,editText));
    }
    
    public void onDestroy()
    {
    	//调用父类函数
        super.onDestroy();
        // Releases the helper started in onCreate.
        helper.release();
    }
	
    public void onPause() {
		super.onPause();
		//用百度统计来记录
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		//用百度统计来记录
		StatService.onResume(activity);
	}
}
