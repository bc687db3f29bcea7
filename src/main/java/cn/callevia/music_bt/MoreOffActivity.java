/*
 * Screen for a stop-after timer. onCreate attaches the player panel, starts the helper, and wires
 * the on/off check box and the time label to their listeners. When OffService.instance exists, it
 * also copies that service's enabled flag and minutes into the two views. setupWheels builds the
 * picker: it reuses the first wheel for a list of minute values, hides the other two wheels and
 * shows the prompt layout. It then hands the wheels, the shared change listener and the layout to
 * OffConfirmListener on the OK button.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ArrayWheelAdapter;
import cn.ibabyzone.library.WheelView;
import cn.callevia.service.OffService;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

public class MoreOffActivity extends Activity {
	private ActivityHelper helper;
	CheckBox switchBox;
	TextView timeText;
	private Activity activity;
	int value;
	
	public void setupWheels()
	{
		//分别为小时，分钟，秒钟
		WheelView hours = (WheelView) activity.findViewById(R.id.hour);
		// The three wheels come from the layout; only the hour wheel is used here, as the minute
		// list.
		WheelView mins = (WheelView) activity.findViewById(R.id.min);
		WheelView secs = (WheelView) activity.findViewById(R.id.second);
		//只使用第一个滚动条，以下两个组件隐藏
		mins.setVisibility(View.GONE);
		secs.setVisibility(View.GONE);
		//时间选择窗口布局
		LinearLayout promptLayout=(LinearLayout)activity.findViewById(R.id.hot_update_layout);
		//窗口的确定操作按钮
		Button okBtn=(Button)activity.findViewById(R.id.time_choose_ok);
		
		promptLayout.setVisibility(View.VISIBLE);
		
		//可选的定时分钟数
		String values[] = new String[]{ "10", "15","20","25","30","35","40","45","50","55","60"};
		hours.setVisibleItems(5);
		hours.setAdapter(new ArrayWheelAdapter<>(values));
		hours.setCurrentItem(0);
		//设置滚动条响应事件
		OffWheelListener hourListener=new OffWheelListener(this,values);
		hours.addChangeListener(hourListener);
	    okBtn.setOnClickListener(new OffConfirmListener(this,promptLayout,mins,secs,hours,hourListener));
	}
	
	//重写onCreate函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//调用父类函数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more_off);
		//定义并启动播放界面
		PlayerPanel panel=new PlayerPanel(this);
		//设置播放界面
		panel.attach();
		//定义并启动辅助工具类
		helper = new ActivityHelper(this);
		helper.setPlayerPanel(panel);
		helper.start();
		activity=this;
		//定时开关
		switchBox=(CheckBox)activity.findViewById(R.id.off_button);
		//定时选择按钮，打开选择器供用户选择时间
		timeText=(TextView)activity.findViewById(R.id.off_time);
		switchBox.setOnClickListener(new OffSwitchListener(this));
		timeText.setOnClickListener(new OffTimeClickListener(this));
		// OffService.instance is null when the timer service is not running; the check box and
		// label then keep their layout defaults.
		if(OffService.instance!=null)
		{
			//是否开启了定时
			switchBox.setChecked(OffService.instance.enabled);
			//显示定时时间
			String minutes=String.valueOf(OffService.instance.minutes);
			// The label shows the stored minute count as a decimal number followed by a fixed
			// suffix; for example, 30 gives "30" plus the suffix.
			timeText.setText(minutes+"\ufffd\ufffd\ufffd\ufffd");
		}
	}
	
	public void onDestroy()
	{
		//调用父类函数
		super.onDestroy();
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
