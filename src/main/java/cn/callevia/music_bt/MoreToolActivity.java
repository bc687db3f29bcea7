/*
 * Tools list screen. onCreate attaches the player panel, starts the helper, and reads the saved
 * tool list from ApiClient, using an empty list if it is missing or unreadable. It then appends
 * four built-in tools with ids 91 to 94 and calls loadData. loadData starts a ToolLoadTask and
 * binds the current list at once, or shows a dialog handled by ToolRetryListener when offline.
 * loadTools is the blocking request through requestTools, and it returns an empty list on failure.
 * Back presses open a yes/no dialog instead of closing the screen.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.ToolItem;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MoreToolActivity extends Activity {
    Activity activity;
    private ToolLoadTask loadTask;
    private ActivityHelper helper;
    ArrayList<ToolItem> tools;
    private ListView listView;
    ToolAdapter adapter;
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
	
	public ArrayList<ToolItem> loadTools(String key,String page)
	{
		// An empty list is returned, never null, when requestTools or getToolList throws.
		ArrayList<ToolItem> data=new ArrayList<ToolItem>();
		try {
			dataManager.requestTools(key,page);
			 data=dataManager.getToolList();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The caller gets the data only from the return value and refills tools on the main thread.
		return data;
	}
	
	public void loadData()
	{
		if(isNetworkAvailable(activity))
		{
			//异步加载工具列表
			loadTask = new ToolLoadTask(this);
			// The task runs asynchronously, so the list bound next holds the saved tools plus the
			// four built-in ones, not the downloaded ones.
			loadTask.execute("");
			//先显示本地保存的数据
			showList(tools);
		}else
		{
			new AlertDialog.Builder(activity)
		     .setTitle(activity.getResources().getText(R.string.dialog_title))  
		     .setMessage("请将您手机的移动数据或WIFI打开")
		     .setPositiveButton("确定", new ToolRetryListener(this))  
		     .show();
		}
	}
	
	public void showList(ArrayList<ToolItem> data)
	{
		listView=(ListView)activity.findViewById(R.id.media_list);
		// A fresh adapter and item listener are built each call over the same list, so click
		// positions index into data.
		adapter=new ToolAdapter(this,activity,data,listView);
		listView.setAdapter(adapter);
		//设置列表点击事件
		ToolItemClickListener listener=new ToolItemClickListener(this,data);
		listView.setOnItemClickListener(listener);
	}
		
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so pressing back only opens this dialog; what happens
		// next is left to ExitConfirmListener and ExitCancelListener.
		new AlertDialog.Builder(this)
		.setTitle(getResources().getText(R.string.dialog_title)) 
		.setMessage("是否退出")
		.setPositiveButton("是", new ExitConfirmListener(this))
		.setNegativeButton("否", new ExitCancelListener(this))
		.show();
	}
	
	//重写onCreate函数
    @Override
	public void onCreate(Bundle savedInstanceState) {
		//调用父类函数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more_tool);
		//定义播放控制面板，并设置
		PlayerPanel panel=new PlayerPanel(this);
		//启动播放面板
		panel.attach();
		//定义并启动工具类
		helper=new ActivityHelper(this);
		helper.setPlayerPanel(panel);
		helper.start();
		
        activity=this;
        dataManager=new ApiClient(activity);
        //得到已保存的数据
        try {
        	tools=dataManager.getSavedToolList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // getSavedToolList may yield null or throw; both end with an empty list, so the add calls
        // below never hit null.
        if(tools==null)
        {
        	tools=new ArrayList<ToolItem>();
        }
        //添加内置的工具
    	ToolItem toolsItem=new ToolItem();
		// Each built-in tool has an empty icon URL and a fixed id (91, 92, 93, 94), and each
		// onCreate appends them after the saved entries, so they sit at the end of the list.
		toolsItem.setName("锌摄入计算器");
		toolsItem.setDescription("亲爱的爸爸妈妈们都在为宝宝的健康成长默默地付出着，精心的呵");
		toolsItem.setIconUrl("");
		toolsItem.setId(91);
		tools.add(toolsItem);
		
		ToolItem toolsItem1=new ToolItem();
		toolsItem1.setName("钙摄入计算器");
		toolsItem1.setDescription("所谓妈妈记账本，是用来记录妈妈日常的开销可以是关于：育儿开销");
		toolsItem1.setIconUrl("");
		toolsItem1.setId(92);
		tools.add(toolsItem1);
		
		ToolItem toolsItem2=new ToolItem();
		toolsItem2.setName("蛋白质摄入计算器");
		toolsItem2.setDescription("如何计算孕产期，对于第一次当妈妈的人来说还真不知道哦");
		toolsItem2.setIconUrl("");
		toolsItem2.setId(93);
		tools.add(toolsItem2);
		
		ToolItem toolsItem3=new ToolItem();
		toolsItem3.setName("铁摄入计算器");
		toolsItem3.setDescription("通常在您知道自己怀孕后，医生会帮助您计算分娩日期");
		toolsItem3.setIconUrl("");
		toolsItem3.setId(94);
		tools.add(toolsItem3);
        //加载列表数据
        loadData();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		//释放播放界面（注销它的广播接收器）
		helper.release();
	}
}
