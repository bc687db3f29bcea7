/*
 * Shows a list of apps. onCreate reads the saved app list from ApiClient, or uses an empty list if
 * there is none. It hides the back button when the isShowTop extra is false, then calls loadData.
 * loadData either starts an AppLoadTask and binds the current appList to the media_list view at
 * once, or, when offline, shows a dialog handled by MoreAppCancelListener. loadApps runs the
 * blocking request and parse. showList builds a fresh adapter and item listener around whatever
 * list it is given.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.AppInfo;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MoreAPPActivity extends Activity {
	public boolean showTop;
	private ActivityHelper helper;
    Activity activity;
    AppListAdapter adapter;
    private AppLoadTask loadTask;
    private ListView listView;
	ArrayList<AppInfo> appList;
	private ApiClient dataManager;
	
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network, as with no data or Wi-Fi, gives false.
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
	
	public ArrayList<AppInfo> loadApps(String key,String page)
	{
		// Starts as an empty list, so a protocol, JSON or I/O failure returns an empty list, never
		// null; getAppList is read only if request returned without throwing.
		ArrayList<AppInfo> data=new ArrayList<AppInfo>();
		try {
			dataManager.request(key,page);
			 data=dataManager.getAppList();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Callers get the data only through the return value and refill appList on the main thread.
		return data;
	}
	
	public void loadData()
	{
		if(isNetworkAvailable(activity))
		{
			loadTask = new AppLoadTask(this);
			loadTask.execute("");
			// Binds the list held right now, the saved one or an empty one, while the task is
			// still running, so the screen is not blank during the download.
			showList(appList);
		}else
		{
			new AlertDialog.Builder(activity)
		     .setTitle(activity.getResources().getText(R.string.dialog_title))  
		     .setMessage("请将您手机的移动数据或WIFI打开")
		     .setPositiveButton("确定", new MoreAppCancelListener(this))  
		     .show();
		}
	}
	
	public void showList(ArrayList<AppInfo> data)
	{
		listView=(ListView)activity.findViewById(R.id.media_list);
		// Each call builds a new adapter and a new click listener over the same list object, so
		// click positions index into data.
		adapter=new AppListAdapter(this,activity,data,listView);
		listView.setAdapter(adapter);
		//设置列表点击事件
		AppItemClickListener listener=new AppItemClickListener(this,data);
		listView.setOnItemClickListener(listener);
	}
	
	//重写onCreate函数
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	//调用父类函数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more_app);
		// Defaults to true, so the back button stays visible unless a caller passes
		// isShowTop=false.
		showTop=getIntent().getBooleanExtra("isShowTop", true);
		helper = new ActivityHelper(this);
        helper.start();
        activity=this;
        dataManager=new ApiClient(activity);
        //得到已保存的数据
        try {
        	appList=dataManager.getSavedAppList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // getSavedAppList may yield null or throw; in both cases appList ends up as an empty list,
        // so loadData never passes null to showList.
        if(appList==null)
        {
        	appList=new ArrayList<AppInfo>();
        }
        if(!showTop)
        {
        	Button exit=(Button)findViewById(R.id.media_list_back);
        	exit.setVisibility(View.GONE);
        }
        //加载数据
        loadData();
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the helper that onCreate started.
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
