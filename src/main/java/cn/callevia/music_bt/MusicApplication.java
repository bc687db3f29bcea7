/*
 * Application subclass that sets up process-wide services when the app starts. onCreate configures
 * the image loader's disk cache and resets the stored push ids whenever the app's version code
 * changes. It then registers for push with MiPush when ToastUtil.isXiaomiDevice() is true, or with
 * JPush otherwise, and stores the resulting ids under userId and channelId in a PreferenceStore.
 * getInstance hands out a lazily created singleton, and getPrefs lazily creates one
 * PreferenceStore. exit stops the player, timer and download services, finishes the activity and
 * ends the process.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.callevia.service.DownAppService;
import cn.callevia.service.OffService;
import cn.callevia.service.PlayerService;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

public class MusicApplication extends Application{
	/**
	 * volatile makes a fully built instance visible to other threads after the double-checked
	 * locking in getInstance.
	 */
	private volatile static MusicApplication instance;
	private volatile PreferenceStore prefs;
	private final static Object lock = new Object();  
	/** 
	 * 得到MusicApplication实例  
	 */  
	public static MusicApplication getInstance(){
		// The unlocked check avoids taking the lock once instance is set; the second check under
		// the lock stops two racing threads from each creating one.
		if(instance == null){  
			synchronized (lock){  
				if(instance == null){  
					instance = new MusicApplication();  
				}  
			}  
		}  
	    return instance;  
	 }

	public static void initImageLoader(Context context){
		String path=null;
		// The album cache goes under external storage when it is mounted, and under the app's own
		// files directory otherwise; both paths end in /yqq/album.
		if (Environment.getExternalStorageState().equals(  
	            Environment.MEDIA_MOUNTED)){  
	        //存在SD卡  
			path=Environment.getExternalStorageDirectory()+"/yqq/album"; 
	    }else{  
	        //不存在SD卡  
	    	path=context.getFilesDir().toString()+"/yqq/album";  
	    }  
		
		File cacheDir = new File(path);
        // NORM_PRIORITY - 2 is 5 - 2 = 3; LIFO serves the most recently queued image first; 50 *
        // 1024 * 1024 is 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50 * 1024 * 1024)
        .diskCache(new UnlimitedDiscCache(cacheDir))
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .build();
        // ImageLoader must be initialised before any image is loaded, which is why onCreate calls
        // this first.
        ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 退出应用: stops the three services, finishes the activity and ends the process. Only the
	 * activity is used, because getInstance() is not attached to a context.
	 */
	public void exit(Activity activity){
		activity.stopService(new Intent(activity, PlayerService.class));
		activity.stopService(new Intent(activity, OffService.class));
		activity.stopService(new Intent(activity, DownAppService.class));
		activity.finish();
		System.exit(0);
	}

	public PreferenceStore getPrefs(Context context){
		// Not synchronized: the context passed on the first call builds the store, and contexts
		// passed later are ignored.
		if (prefs == null) {
			prefs = new PreferenceStore(context);
		}
		return prefs;
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		//初始化图片加载模块
    	initImageLoader(getApplicationContext());  
    	
    	//获得系统设置存储
		PreferenceStore tmp_prefs = new PreferenceStore(this);
		try {
			//获得当前应用版本号
			int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			//获得已存储的版本号
			int oldVersionCode = tmp_prefs.getInt("versionCode");
			// When the stored code differs from the running one, for example stored 3 and running
			// 4, the new code is stored and both ids are reset to "none"; that makes the push
			// checks below fetch the ids again.
			if(versionCode!=oldVersionCode)
			{
				tmp_prefs.putInt(versionCode, "versionCode");
				tmp_prefs.putString("none", "userId");
				tmp_prefs.putString("none", "channelId");
			}
		} catch (PackageManager.NameNotFoundException nnfe) {
			// If the package lookup fails, the version is stored as 0 and the ids are reset, so
			// the registration below fetches them again.
			tmp_prefs.putInt(0, "versionCode");
			tmp_prefs.putString("none", "userId");
			tmp_prefs.putString("none", "channelId");
		}
		//初始化小米推送并绑定设备，当前针对于小米设备
		if(ToastUtil.isXiaomiDevice() == true){
			//启动小米推送
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			//若当前的userId为空或者为none表示没有绑定过设备或者提交失败，或者应用本身升级过
			if((tmp_prefs.getString("userId") == null) || tmp_prefs.getString("userId").equals("none") || tmp_prefs.getString("userId").equals("")){
				//获得小米推送的regId
				String regId = MiPushClient.getRegId(this);
				//如果regId不为空表示绑定成功
				if(regId != null && !regId.equals("")){	
					//把regId存入userId
					tmp_prefs.putString(regId, "userId");
					// On this path channelId gets the same regId value as userId.
					tmp_prefs.putString(regId, "channelId");
				}
			}
		}else{
			//调试模式可以看日志
			JPushInterface.setDebugMode(true); 	
			// JPush is initialised before its registration id and udid are read below.
			JPushInterface.init(this);    
			//若当前的userId为空或者为none表示没有绑定过设备或者提交失败，或者应用本身升级过
			if((tmp_prefs.getString("userId") == null) || tmp_prefs.getString("userId").equals("none") || tmp_prefs.getString("userId").equals("")){
				//获得极光推送的regId
				String regId = JPushInterface.getRegistrationID(this);
				//若regId不为空表示绑定成功
				String channelId = JPushInterface.getUdid(this);
				// Both values must be non-null and non-empty; otherwise userId keeps its current
				// null, empty or "none" value, and the check runs again on the next start.
				if(regId != null && channelId != null && !regId.equals("") && !channelId.equals("")){	
					//把regId存入userId
					tmp_prefs.putString(regId, "userId");
					tmp_prefs.putString(channelId, "channelId");
				}
			}
		}
     }  
	  
}
