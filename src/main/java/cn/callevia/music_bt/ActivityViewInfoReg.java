package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.ArrayWheelAdapter;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.WheelView;
import cn.ibabyzone.model.RegResult;
import cn.callevia.service.PlayerPanel;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Event sign-up form. It collects phone, name, due date, and an optional address and verification
 * code, then sends them through SubmitTask once the local checks pass.
 */
public class ActivityViewInfoReg extends Activity 
{
	LoadingDialog progressDialog;
	Activity activity;
	/**
	 * This flag decides whether submitForm checks the code field, and it is also handed to
	 * parseResult.
	 */
	boolean codeRequired=false;
	private boolean isAddressRequired;
	EditText phoneInput,codeInput,nameInput,addressInput;
	TextView dueDateText;
	RegResult regResult;
	String activityId,yearValue,monthValue,dayValue;
	private  ApiClient requester;
	private ActivityHelper helper;
	/**
	 * 检查网络
	 * @param context
	 * @return 有无网络
	 */
	public static boolean isNetworkAvailable(Context context) 
	{ 
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo ni = cm.getActiveNetworkInfo(); 
        return ni != null && ni.isConnected();
	}
	/**
	 * 从服务器端读取数据
	 * @param url 地址
	 */
	public RegResult requestData(String url,String query)
	{
		// Request and parse failures are only logged, so on any failure the caller gets this empty
		// RegResult instead of an exception.
		RegResult result=new RegResult();
		try 
    	{
    		requester.request(url,query);
    		result=requester.parseResult(codeRequired);
    	} 
    	catch (ClientProtocolException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (JSONException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    	} 
		return result;
	}
	/**
	 * 设置时间选择器
	 */
	public void setupDatePicker()
	{
		// The loops below set each value to the current date they show; a year that is not on the
		// wheel keeps this default.
		yearValue="2014";
		monthValue="1";
		final Calendar calendar=Calendar.getInstance();
		final WheelView wheelYear=(WheelView)activity.findViewById(R.id.daypicker_in_datepicker_year);
		final WheelView wheelMonth=(WheelView)activity.findViewById(R.id.daypicker_in_datepicker_month);
		final WheelView wheelDay=(WheelView)activity.findViewById(R.id.daypicker_in_datepicker_day);
		wheelMonth.setVisibility(View.VISIBLE);
		wheelDay.setVisibility(View.VISIBLE);
		final LinearLayout datePicker=(LinearLayout)activity.findViewById(R.id.datepicker_in_datepicker);
		final Button submit=(Button)activity.findViewById(R.id.completed_submit_button_in_datepicker);
		datePicker.setVisibility(View.VISIBLE);
		// The year range is fixed at 1980–2019. If the current year falls outside it, the wheel
		// keeps its default position.
		final String[] years={"1980","1981","1982","1983","1984","1985","1986",
				"1987","1988","1989","1990","1991","1992","1993","1994","1995",
				"1996","1997","1998","1999","2000","2001","2002","2003","2004",
				"2005","2006","2007","2008","2009","2010","2011","2012","2013","2014","2015","2016","2017","2018","2019"};
		wheelYear.setVisibleItems(5);
		wheelYear.setAdapter(new ArrayWheelAdapter(years));
		for(int i=0;i<years.length;i++)
		{
			// Wheel labels are strings, so calendar fields are turned into text before comparing.
			if(years[i].equals(calendar.get(Calendar.YEAR)+""))
			{
				wheelYear.setCurrentItem(i);
				yearValue=years[i];
			}
		}
		final OnWheelChangedListener wheelListenerYear=new OnWheelChangedListener() 
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				yearValue=years[newValue];
			}
		};
		// 添加事件监听
		wheelYear.addChangeListener(wheelListenerYear);
		String[] months={"1","2","3","4","5","6","7","8","9","10","11","12"};
		wheelMonth.setVisibleItems(5);
		wheelMonth.setAdapter(new ArrayWheelAdapter(months));
		final OnWheelChangedListener wheelListenerMonth=new OnWheelChangedListener() 
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// This stores the zero-based wheel index, not the label, and the submit handler
				// adds 1. For example, index 4 (label "5") gives month 5.
				monthValue=newValue+"";
			}
		};
		// 添加事件监听
		wheelMonth.addChangeListener(wheelListenerMonth);
		// 设置当前月份
		for(int i=0;i<months.length;i++)
		{
			if(months[i].equals((calendar.get(Calendar.MONTH)+1)+""))
			{
				wheelMonth.setCurrentItem(i);
				monthValue=i+"";
			}
		}

		final String[] days={"1","2","3","4","5","6","7","8","9","10","11","12","13","14",
				"15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
		wheelDay.setVisibleItems(5);
		wheelDay.setAdapter(new ArrayWheelAdapter(days));
		final OnWheelChangedListener wheelListenerDay=new OnWheelChangedListener() 
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				dayValue=days[newValue];
			}
		};
		// 添加事件监听
		wheelDay.addChangeListener(wheelListenerDay);
		// 设置当前天数
		for(int i=0;i<days.length;i++)
		{
			if(days[i].equals(calendar.get(Calendar.DAY_OF_MONTH)+""))
			{
				wheelDay.setCurrentItem(i);
				dayValue=days[i];
			}
		}
		submit.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				datePicker.setVisibility(View.GONE);
				// For example, year "2015", monthValue "4" and day "9" give "2015-5-9". parseInt
				// needs monthValue to be numeric, which both the default and the listener ensure.
				String dateString=yearValue+"-"+(Integer.parseInt(monthValue)+1)+"-"+dayValue;
				// This is built the same way as dateString, with the zero-based MONTH plus 1, so
				// the two strings compare digit for digit.
				String defaultday=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
				// 用来保存时间
				String dueDate="";
				// 判断是否输入了时间
				if(dateString.equals(defaultday))
				{
					dueDate=null;
				}
				else
				{
					// A midnight time part is appended, e.g. "2015-5-9 00:00:00".
					dueDate=dateString+" 00:00:00";
				} 
				dueDateText.setText(dueDate);
				wheelYear.removeChangeListener(wheelListenerYear);
			}
		});
	}
	/**
	 * 提交到服务器
	 */
	public void submitForm()
	{
		// Fields are checked in a fixed order and only the first empty one is reported. Nothing is
		// sent until all checks pass.
		if (isNetworkAvailable(activity)) 
        { 
			if(phoneInput.getText().length()==0)
			{
				new AlertDialog.Builder(activity)
				.setTitle(this.getResources().getText(R.string.warnning))
				.setMessage("手机号码不能为空")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {   
				    }
				}).show();
			}
			else if(nameInput.getText().length()==0)
			{
				new AlertDialog.Builder(activity)
				.setTitle(this.getResources().getText(R.string.warnning))
				.setMessage("姓名不能为空")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {   
				    }
				}).show();
			}
			else if(dueDateText.getText().length()==0)
			{
				new AlertDialog.Builder(activity)
				.setTitle(this.getResources().getText(R.string.warnning))
				.setMessage("预产期不能为空")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {   
				    }
				}).show();
			}
			else if(addressInput.getText().length()==0&&isAddressRequired)
			{
				new AlertDialog.Builder(activity)
				.setTitle(this.getResources().getText(R.string.warnning))
				.setMessage("收件地址不能为空")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {   
				    }
				}).show();
			}
			else if(codeRequired==true&&codeInput.getText().length()==0)
			{
				new AlertDialog.Builder(activity)
				.setTitle(this.getResources().getText(R.string.warnning))
				.setMessage("验证码不能为空")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {   
				    }
				}).show();
			}
			else
			{
				// The loading dialog is shown before the task starts, so it covers the whole
				// request.
				progressDialog=new LoadingDialog(activity);
				progressDialog.show();
				submitTask=new SubmitTask(this);
				submitTask.execute("");
			}
        }
		else
        {
        new AlertDialog.Builder(activity)
		.setTitle(this.getResources().getText(R.string.warnning))
		.setMessage("请将您手机的移动数据或WIFI打开")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {   
		    }
		}).show();
        }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_view_info_reg);
		activity=this;
		requester=new ApiClient(activity);
		// The panel is attached before it is handed to the helper, which is then started.
		// onDestroy releases it.
		final PlayerPanel panel=new PlayerPanel(this);
		panel.attach();
		this.helper=new ActivityHelper(this);
		this.helper.setPlayerPanel(panel);
		this.helper.start();
		TextView titleTV=(TextView)activity.findViewById(R.id.header_title_text);
		TextView infoTV=(TextView)activity.findViewById(R.id.activity_reg_info_title_textview);
		// The aid and title come from the launching intent.
		activityId=this.getIntent().getStringExtra("aid");
		infoTV.setText(this.getIntent().getStringExtra("title"));
		titleTV.setText("活动报名");
		phoneInput=(EditText)activity.findViewById(R.id.activity_reg_view_info_phone_edittext);
		codeInput=(EditText)activity.findViewById(R.id.activity_reg_view_info_code_edittext);
		nameInput=(EditText)activity.findViewById(R.id.activity_reg_view_info_name_edittext);
		dueDateText=(TextView)activity.findViewById(R.id.activity_reg_view_due_date_text);
		addressInput=(EditText)activity.findViewById(R.id.activity_reg_info_address_edittext);
		Button submit=(Button)activity.findViewById(R.id.activity_reg_view_info_submit_button);
		submit.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				submitForm();
			}
		});
		dueDateText.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setupDatePicker();
			}
		});
		// The intent is expected to carry f_is_address. "1" makes the address mandatory; any other
		// value hides the field and drops it from the checks.
		if(this.getIntent().getStringExtra("f_is_address").equals("1"))
		{
			isAddressRequired=true;
		}
		else
		{
			isAddressRequired=false;
			addressInput.setVisibility(View.GONE);
		}
	}
	private SubmitTask submitTask;
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		this.helper.release();
	}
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
