package cn.callevia.music_bt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.LoadingDialog;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ProgressWebView;
import cn.ibabyzone.library.ActivityHelper;
import cn.ibabyzone.library.ToastUtil;

import com.baidu.mobstat.StatService;

/**
 * Web page screen for ads, recommendations and info pages. It includes a file picker whose chosen
 * file name is passed into the page through JavaScript.
 */
public class AdvActivity extends Activity 
{
	Activity activity;
	ProgressWebView webView;
	LoadingDialog progressDialog;
	private LoadPageTask loadTask;
	String url,filePath;
	boolean isAppDown;
	String activityId;
	private  ApiClient requester;
	/**
	 * This is the request code for the picker started by the file button. Request code 1 is a
	 * separate path that answers filePathCallback.
	 */
	private final int fileRequestCode=2;
	private  ValueCallback<Uri> filePathCallback;
	private ActivityHelper helper;
	/**
	 * 检查网络
	 * @param context
	 * @return 有无网络
	 */
	public static boolean isNetworkAvailable(Context context) 
	{ 
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo ni = cm.getActiveNetworkInfo(); 
        return ni != null && ni.isConnected();
	}
	public void loadData()
	{
		if (isNetworkAvailable(activity)) 
        { 
			progressDialog=new LoadingDialog(activity);
			progressDialog.show();
			loadTask=new LoadPageTask(this);
			loadTask.execute("");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            // Nothing is waiting when no callback is pending.
            if (null == filePathCallback) return;
            // A cancelled pick or missing data delivers null, so the waiting side is always
            // answered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            // The callback is cleared so it is answered at most once per request.
            filePathCallback = null;
        }
        if (requestCode == fileRequestCode)
        {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if(result != null)
            {
            	filePath=ToastUtil.getPath(activity, result);
            	if(filePath!=null)
            	{
            		// Only the part after the last "/" is kept. With no slash, lastIndexOf gives
            		// -1 and the whole path is used.
            		String fileName=filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
            		// 转义后放入JavaScript字符串
            		String safeName=fileName.replace("\\", "\\\\").replace("'", "\\'");
					// The escaping above doubles backslashes before escaping quotes, so the added
					// backslashes are not doubled again. For example, it's.mp3 becomes it\'s.mp3
					// inside the quotes.
					webView.loadUrl("javascript:MusicSetFilename('"+safeName+"')");
            	}
            }
        }
    }
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_adv);
		activity=this;
		requester=new ApiClient(activity);
		this.helper=new ActivityHelper(this);
		this.helper.start();
		TextView titleTextView=(TextView)activity.findViewById(R.id.header_title_text);
		webView=(ProgressWebView)activity.findViewById(R.id.adv_webview);
		try {
			WebSettings webSettings=webView.getSettings();
			String userAgent=webSettings.getUserAgentString();
			String versionName = this.getPackageManager().getPackageInfo(  
					this.getPackageName(), 0).versionName; 
			String osRelease=Build.VERSION.RELEASE;
			// Releases ending in 4.4.0, 4.4.1 or 4.4.2 get the MicroMusicBox4 marker and all
			// others get MicroMusicBox. Both are appended to the default agent along with the app
			// version name.
			if(osRelease.endsWith("4.4.0")||osRelease.endsWith("4.4.1")||osRelease.endsWith("4.4.2"))
			{
				webView.getSettings().setUserAgentString(userAgent+" MicroMusicBox4 "+versionName);
			}
			else
			{
				webView.getSettings().setUserAgentString(userAgent+" MicroMusicBox "+versionName);
			}
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		webView.setOnCreateContextMenuListener(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		this.activityId=this.getIntent().getStringExtra("aid");
		// PreferenceStore takes the value first and the key second, as in putInt(0, "adbottom")
		// elsewhere. The aid is stored under share_aid.
		new PreferenceStore(this).putString(this.activityId, "share_aid");
		this.isAppDown=this.getIntent().getBooleanExtra("isAPPDown", false);
		// The share button is wired only when the page is not a recommendation page.
		if(isAppDown==true)
		{
			titleTextView.setText("热门推荐");
		}
		else
		{
			titleTextView.setText("信息");
			Button shareButton=(Button)activity.findViewById(R.id.share_button_in_header);
			shareButton.setOnClickListener(new Button.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					Share share=new Share(activity);
					share.share();
				}
			});
		}
		Button backButton=(Button)activity.findViewById(R.id.back_button_in_header);
		backButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(webView.canGoBack())
				{
					webView.goBack();
				}
				else
				{
					activity.finish();
				}
			}
		});

		this.url=this.getIntent().getStringExtra("url");
		if(this.url!=null)
		{
			webView.loadUrl(this.url);
			// Because the client returns false, links keep loading inside this WebView.
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					return false;
				}
			});
		}
		else
		{
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					if(url.equals("file://error"))
					{
						activity.finish();
					}
					else if(url.equals("file://success"))
					{
						activity.finish();
					}
					return false;
				}
			});
			loadData();
		}
		
		Button fileButton=(Button)activity.findViewById(R.id.adv_file_button);
		fileButton.setOnClickListener(new OnClickListener()
		{
			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v)
			{
				// Any openable file type is accepted. The result comes back through
				// onActivityResult with fileRequestCode.
				Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        intent.setType("*/*");
		        startActivityForResult(intent,fileRequestCode);
			}
		});
		
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back walks the page history first and closes the screen only when no history is left,
	    // the same as the header back button.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        if (webView.canGoBack()) 
	        {
	        	webView.goBack();
	        } 
	        else 
	        {
	            activity.finish();
	        }
	    }
	    return false;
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
