/*
 * Reminder settings kept on a server. onCreate sets defaults (time 8:00, cycle "1" shown as 工作日,
 * closeFlag "1"), wires the switch, time, cycle, submit and back views, and then calls
 * loadSettings. loadSettings and submit both check connectivity, show a new LoadingDialog kept in
 * progressDialog, and start TimerLoadTask or TimerSubmitTask; when offline, each shows a dialog
 * with its own retry listener. setupTimeWheels and setupCycleWheels share the same three wheels,
 * prompt layout and OK button, and each sets hourMode and cycleMode to mark which picker is open.
 * saveSettings turns the current fields into a query string, copies them into the saved* fields,
 * and submits.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ArrayWheelAdapter;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.WheelView;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

public class MoreTXActivity extends Activity {
    Activity activity;
    /**
     * hour, minute, cycle and closeFlag hold the current choice as strings; the saved* fields keep
     * the values last handed to submit by saveSettings.
     */
    String hour,minute,cycle,closeFlag,savedHour,savedMinute,savedCycle,savedCloseFlag;
    boolean hourMode,dayMode,cycleMode;
    CheckBox switchBox;
    TextView timeText,cycleText;
    private TimerLoadTask loadTask;
    private TimerSubmitTask submitTask;
    private ActivityHelper helper;
	/**
	 * Replaced by every loadSettings or submit call that finds a network, so it refers only to the
	 * most recently shown loading dialog.
	 */
	LoadingDialog progressDialog;
	//静态函数，用于弹出消息对话框
	public static void showMessage(Activity activity,String message)
	{
		//设置消息内容
		new AlertDialog.Builder(activity)
	    .setMessage(message) 
	    .setNegativeButton("确定", new MessageDismissListener())
	    .show();	
	}
	//静态函数，用于检测网络是否可用
	public static boolean isNetworkAvailable(Context context)
	{
		//获得网络连接的管理器
		 ConnectivityManager connectivityManager 
         = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 //获得网络信息
		 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		 //判断网络是否已经连接
		 if(activeNetInfo != null  && activeNetInfo.isConnected())
		 {
		        return true;  
		 }
		 return false;  
	}
	
	public void saveSettings(){
		//提交设置
		//得到开关状态
		if(switchBox.isChecked()){
			// The flag is the inverse of the check state: checked sends close=0, unchecked sends
			// close=1.
			closeFlag="0";
		}else{
			closeFlag="1";
		}
		//拼装URL参数
		String query="&close="+closeFlag+"&hour="+hour+"&m="+minute+"&cycle="+cycle;
		//保存参数
		savedCloseFlag=closeFlag;
		// The saved copies are written before submit runs, so they hold the attempted values even
		// if the device is offline or the request fails; with the defaults and an unchecked switch
		// the query is &close=1&hour=8&m=00&cycle=1.
		savedHour=hour;
		savedMinute=minute;
		savedCycle=cycle;
		//访问远程接口提交
		submit(query);
		
	}
	
	public void submit(String query){
		// The loading dialog is shown only when a network is found; the offline branch shows the
		// retry dialog instead.
		if(isNetworkAvailable(activity))
		{
			progressDialog=new LoadingDialog(activity);
			progressDialog.show();
			//异步提交设置
			submitTask=new TimerSubmitTask(this);
			submitTask.execute(query);
		}else
		{
			new AlertDialog.Builder(activity)
		     .setTitle(activity.getResources().getText(R.string.dialog_title))  
		     .setMessage("请将您手机的移动数据或WIFI打开")
		     .setPositiveButton("确定", new ContinueRetryListener(this))  
		     .show();
		}
		
        
	}
	
	public void loadSettings(){
        //异步加载服务器上的设置
		if(isNetworkAvailable(activity))
		{
			progressDialog=new LoadingDialog(activity);
			progressDialog.show();
			//启动加载任务
			loadTask=new TimerLoadTask(this);
			// The load task is started with a single empty-string argument.
			loadTask.execute("");
		}else
		{
			new AlertDialog.Builder(activity)
		     .setTitle(activity.getResources().getText(R.string.dialog_title))  
		     .setMessage("请将您手机的移动数据或WIFI打开")
		     .setPositiveButton("确定", new LoadRetryListener(this))  
		     .show();
		}
	}
	//显示时间选择器
	public void setupTimeWheels()
	{
		//分别为小时，分钟，秒
        hourMode=true;
        cycleMode=false;
		// The same three wheel views are reused by setupCycleWheels, which gives the first wheel a
		// different adapter and listener.
		WheelView hours = (WheelView) activity.findViewById(R.id.hour);
		WheelView mins = (WheelView) activity.findViewById(R.id.min);
		WheelView secs = (WheelView) activity.findViewById(R.id.second);
		//显示分钟，隐藏秒
		mins.setVisibility(View.VISIBLE);
		secs.setVisibility(View.GONE);
		//时间选择对话框布局以及确定按钮
		LinearLayout promptLayout=(LinearLayout)activity.findViewById(R.id.hot_update_layout);
		Button okBtn=(Button)activity.findViewById(R.id.time_choose_ok);
		
		promptLayout.setVisibility(View.VISIBLE);
		//可选的小时
		String hourItems[] = new String[]{"8", "9","10","11","12","13","14","15","16","17","18","19",
				"20","21","22","23","24"};
		//滚动条设置
		hours.setVisibleItems(5);
		hours.setAdapter(new ArrayWheelAdapter<>(hourItems));
		//设置滚动条的位置
		for(int i=0;i<hourItems.length;i++)
		{
			// Exact string match over the 17 hours 8 to 24: "8" selects index 0 and "20" index 12;
			// a value outside that range matches nothing and leaves the wheel where it was.
			if(hourItems[i].equals(hour))
			{
				hours.setCurrentItem(i);
			}
		}
		//小时滚动条监听器
		HourWheelListener hourListener=new HourWheelListener(this,hourItems);
		hours.addChangeListener(hourListener);
		//分钟滚动栏
		String minuteItems[] = new String[]{"00", "15","30","45"};
		mins.setVisibleItems(5);
		mins.setAdapter(new ArrayWheelAdapter<>(minuteItems));
		//分钟滚动条监听器
		mins.addChangeListener(new TimeMinuteWheelListener(this,minuteItems));
		//设置分钟
		for(int i=0;i<minuteItems.length;i++)
		{
			// Matching is by exact string, so only "00", "15", "30" or "45" select an item; "0" or
			// "5" leave the wheel unchanged.
			if(minuteItems[i].equals(minute))
			{
				mins.setCurrentItem(i);
			}
		}
		//确定按钮的监听器
	    okBtn.setOnClickListener(new TimeConfirmListener(this,promptLayout,mins,secs,hours,hourListener));
	}
	
	public void setupCycleWheels()
	{
        // Unlike setupTimeWheels, this also clears dayMode.
        hourMode=false;
        cycleMode=true;
        dayMode=false;
        
		//周期分别为不重复，工作日，周末
		WheelView hours = (WheelView) activity.findViewById(R.id.hour);
		WheelView mins = (WheelView) activity.findViewById(R.id.min);
		WheelView secs = (WheelView) activity.findViewById(R.id.second);
		//隐藏分钟和秒
		mins.setVisibility(View.GONE);
		secs.setVisibility(View.GONE);
		//时间选择窗口布局以及确定操作按钮
		LinearLayout promptLayout=(LinearLayout)activity.findViewById(R.id.hot_update_layout);
		Button okBtn=(Button)activity.findViewById(R.id.time_choose_ok);
		
		promptLayout.setVisibility(View.VISIBLE);
		//可选的周期
		String cycles[] = new String[]{"不重复", "工作日","周末"};
		hours.setVisibleItems(5);
		// Index 1 (工作日) is always preselected, whatever the current cycle field holds.
		hours.setAdapter(new ArrayWheelAdapter<>(cycles));
		//设置滚动条位置
		hours.setCurrentItem(1);	
		//周期滚动条监听器
		CycleWheelListener cycleListener=new CycleWheelListener(this,cycles);
		hours.addChangeListener(cycleListener);
		//确定按钮的监听器
	    okBtn.setOnClickListener(new CycleConfirmListener(this,promptLayout,mins,secs,cycles,hours,cycleListener));
	}
	
	//重写onCreate函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//调用父类函数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more_tx);
		PlayerPanel panel=new PlayerPanel(this);
		panel.attach();
		helper=new ActivityHelper(this);
		helper.setPlayerPanel(panel);
		
		activity=this;
		//获取界面组件
		switchBox=(CheckBox)activity.findViewById(R.id.off_button);
		timeText=(TextView)activity.findViewById(R.id.off_time);
		cycleText=(TextView)activity.findViewById(R.id.off_cycle);
		Button submitButton=(Button)activity.findViewById(R.id.submit_btn);
		//开关点击事件
		switchBox.setOnClickListener(new SettingsClickListener(this));
		//设置默认时间
		timeText.setText("8:00");
		//提交按钮
		submitButton.setOnClickListener(new SubmitClickListener(this));
		//时间按钮设置事件
		timeText.setOnClickListener(new TimeTextClickListener(this));
		//周期信息
		cycleText.setOnClickListener(new CycleTextClickListener(this));
		//定义默认信息
		hour="8";
	    minute="00";
		cycle="1";
		// closeFlag starts as "1", the same value saveSettings produces for an unchecked switch.
		closeFlag="1";
		timeText.setText("8:00");
		cycleText.setText("工作日");
        //加载服务器设置信息
		loadSettings();
		// The media_list_back view is given SubmitRetryListener.
		Button submitRetryBtn=(Button)activity.findViewById(R.id.media_list_back);
		submitRetryBtn.setOnClickListener(new SubmitRetryListener(this));
	}
	
	public void onDestroy()
	{
		//调用父类函数
		super.onDestroy();
		helper.release();
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(activity);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);
	}
}
