package cn.callevia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;

import cn.ibabyzone.model.Song;
import cn.ibabyzone.download.DownloadProgress;
import cn.ibabyzone.download.Downloader;
import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.AppDownloader;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;
import cn.callevia.music_bt.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {
	
	public static PlayerService instance=null;
	
	public static MediaPlayer mediaPlayer = null;
	
	private static String rootPath;
	
	public  boolean ready;
	
	//当前正在播放的歌曲索引
	int currentIndex=0;
	
	public  boolean autoPlay;	
	
	public boolean autoNext;
	
	private boolean firstPlay=true;
	
	// 当前播放队列
	public ArrayList<Song> playList;    
	
	// 播放过的队列，用于上一首下一首操作
	ArrayList<Song> playedQueue;     
	
	// 当前在已播放队列中的位置
	int queueIndex = 0;           
	
	// 当前下载对象
	Downloader downloader;                   
	
	//保存下载对象 用于取消下载 等操作
	Map<Song, Downloader> downloaders = new HashMap<Song, Downloader>();
	
	Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();

	// 配置存储
	PreferenceStore prefs;                

	public  boolean isPlaying;  
	
	// 播放状态：STATUS_PLAY 播放中，STATUS_PAUSE 已暂停，0 没有载入歌曲
	public int status;
	public static final int STATUS_PLAY = 1;
	public static final int STATUS_PAUSE = 2;
	
	boolean loaded=false;

	// 单曲循环模式
	static boolean loopMode = false;
	
	static boolean randomMode = false; 	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
 	if(!isNetworkConnected(PlayerService.instance)&&(queueIndex<0||!fileExists(getMusicPath(playedQueue.get(queueIndex))))){
 	    position=0;
 	    duration=0;
        bufferPercent=10;
 	    return ;
       }

	//检查歌曲播放完毕时是否过短的异常
       if(position>=2000){
        
       if(position+2000<duration){
            Song song=playedQueue.get(queueIndex);
           
               if(progressBars.get(song.getKey())==null){
 
            	// 文件有错误，上报后切换歌曲
            	reportSong("音乐ID:"+song.getId()+" 歌曲名称："+song.getTitle()+" 音乐时间与实际不符，文件可能已经损坏");
              
               ready=false;
               
               if(isPlaying){
                   seekTo=0;
            	   position=0;
                   duration=0;
                   
                   if(loopMode){
                       refreshPlayback();
                   }else{
                       playNextTrack();
                   }
                   return;

               }
               }
               // 已下载完的歌只接着播放这一次，再提前结束就按损坏上报
               if(downloaders.get(song)==null){
                   progressBars.remove(song.getKey());
               }
               
               seekTo=position;      
               
                loaded=false;
                
                double p=(double)position/(double)duration;
                
                bufferPercent=(int)(p*100)+10;
                
 		       currentTitle = "正在缓冲";
                
                if(bufferPosition>=bufferPercent){
               
                // 缓冲已超过当前进度，从临时文件继续播放
                	loaded=true;
                	selectSong(playedQueue.get(queueIndex).getId());
                	           	
                }  

           }else{
	         	   
	  // 播放完毕了，开始播放下一首
	    if(ready){
	    ready=false;
	   	   
         if(isPlaying){  
        	 
         	seekTo=0;
     	    
     	    position=0;
     	    duration=0;
     	    
     	    if(loopMode){
     	    //复制一份播放
             refreshPlayback();
     	    }else{
     	    //移动到下一首继续播放
             playNextTrack(); 
     	    }
         } 
	    }      
    }
    }
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		initStorageDir();
		
		// 必须首先创建prefs，loadState才可以读取prefs，不然空指针
		instance=this;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (prefs == null) {
			prefs = new PreferenceStore(PlayerService.instance);
		}
		if (playList == null) {
			playList = new ArrayList<Song>();
			playedQueue = new ArrayList<Song>();
			loadState();
		}
		registerControlReceiver();
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 监听通话状态
		callStateListener = new CallStateListener(this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private ControlReceiver controlReceiver;
	private CallStateListener callStateListener;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(controlReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 服务开启时执行该操作
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 延迟调用进度刷新
		handler.postDelayed(progressTask, 500);
		if (playList.size() != 0) {
			playedQueue.add(playList.get(currentIndex));

			refreshPlayback();
		}
		isPlaying = false;
		return super.onStartCommand(intent, flags, startId);
	}
	
	// 开始播放
	public void playSong(Song song) {
		// 重新预缓冲比例
		loaded=true;
        seekTo=0;
        bufferPercent=10;
        
		if (playList.size() != 0) {
			
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			String path=getMusicPath(song);
			mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
			
			if(mediaPlayer==null){
		        	   
					 ToastUtil.show(instance, "文件错误无法播放");
					 removeFile(path);
					 mediaPlayer = new MediaPlayer();
		       }else{
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();

			// 开启播放进度显示
			isPlaying = true;
			status = STATUS_PLAY;

			mediaPlayer.setLooping(loopMode);
			
			duration=timeToMillis(playedQueue.get(queueIndex).getDuration());
			if(firstPlay){
				
			mediaPlayer.pause();
			currentTitle = playList.get(currentIndex).getTitle();
			durationText = formatTime(duration);
			positionText = formatTime(position);
	
			// 根据循环类型进行调整
			if (loopMode) {
				playModeName = "Loop";
			} else if (randomMode) {
				playModeName = "Random";
			} else {
				playModeName = "Normal";
			}
			isPlaying = false;
			status = STATUS_PAUSE;
			firstPlay=false;
			}

		     removeFile(getTempPath(song));
		     // 整个文件在播放，没有可接着缓冲的临时文件
		     progressBars.remove(song.getKey());
		 }
		}
	}

	// 继续播放已加载的歌曲，没有已加载的歌曲时重新开始播放
	public void play() {
		if (mediaPlayer != null && loaded && status == STATUS_PAUSE) {
			mediaPlayer.start();
			isPlaying = true;
			status = STATUS_PLAY;
		} else if (playedQueue.size() == 0 && playList.size() != 0) {
			// 还没有排队的歌曲：从列表的当前歌曲开始
			queueSong(playList.get(currentIndex < playList.size() ? currentIndex : 0).getId());
		} else {
			refreshPlayback();
		}
	}

	// 暂停播放
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		isPlaying = false;
		status = STATUS_PAUSE;
	}

	// 将时间更换为毫秒
	public int timeToMillis(String time) {
		String[] parts = time.split(":");
		return (Integer.parseInt(parts[0]) * 60 + Integer
				.parseInt(parts[1])) * 1000;
	}

	// 刷新当前播放
	public void refreshPlayback() {
		
	    if(MainActivity.instance!=null) {
	        PreferenceStore prefs=new PreferenceStore(MainActivity.instance);

	        String appdown_key=prefs.getString("appdown_key"),
		           appdown_url=prefs.getString("appdown_url");
		         
		        if(appdown_key!=null&&!appdown_key.equals("")&&!appdown_key.equals("none")){
			
		        if(appdown_url!=null&&!appdown_url.equals("")&&!appdown_url.equals("none")){
			        AppDownloader apd=new AppDownloader(MainActivity.instance,appdown_key,appdown_url);
			    apd.start();
		           }
		        }
	    }
		
		if (playList.size() == 0) {
			
		} else {

			// 清除掉上一个播放
			for (int i = 0; playList.size() > i; i++) {
				if (playList.get(i).getId().equals(
						playList.get(currentIndex).getId())) {
					playList.get(i).setPlaying(true);
				} else {
					playList.get(i).setPlaying(false);
				}
			}

			// 保证队列下标的正确，如果播放不连续的情况下，会有数组越界的情况
			if (playedQueue.size() <= queueIndex) {
				queueIndex = playedQueue.size() - 1;
			}
			// 把全部下载进程中断
			for(int i=0;i<playList.size();i++){
				 if(downloaders.get(playList.get(i))!=null){
		        	  // 中断歌曲下载进程
		        	  downloaders.get(playList.get(i)).pause();
		          }
			}
			
			// 播放之前强制进入准备状态
			ready=true;
			isPlaying = true;
			status = STATUS_PLAY;
			seekTo=0;
			bufferPercent=10;
			
			duration=timeToMillis(playedQueue.get(queueIndex).getDuration());
			
			//如果存在该音频，启动播放,否则启动预缓冲
			if(fileExists(getMusicPath(playedQueue.get(queueIndex)))){
			playSong(playedQueue.get(queueIndex));                   
			}else{
	     	//重置背景信息
			Intent intent=new Intent();
			intent.setAction("cn.callevia.service");
			intent.putExtra("msg", "download");
			PlayerService.instance.sendBroadcast(intent);
			
				prepareSong(playedQueue.get(queueIndex));
			}
			
			prefs.putInt(currentIndex, "indexMusic");
			
		}
	}

	public void prepareSong(Song song) {
		
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		
	if(!PlayerService.isNetworkConnected(instance)){
		
		postToUi();

	}else{
			
     new PrepareSongTask(this).execute(new Song[]{song});
	isPlaying=true;
}
		}
	}
	
	public boolean fileExists(String path){
		return  new File(path).exists();
	}
	// 播放下一首
	public void playNextTrack() {
		if (playList.size() == 0) {

		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}

			// 开始播放并且准备播放
			isPlaying = true;
			ready = true;
			
			position=0;
			duration=0;
			seekTo=0;
		    bufferPercent=10;
			// 点击下一首时，分列表播放和随机播放两种情况
			if (!randomMode) {
				// 列表播放的情况下
				if (playList.size() <= currentIndex + 1) {
					currentIndex = 0;
				} else {
					currentIndex++;
				}
				playedQueue.add(playList.get(currentIndex));
				if (playedQueue.size() > queueIndex + 1) {
					queueIndex++;
				}
				refreshPlayback();
			} else if (randomMode) {

				if (playList.size() < 2) {
						 if(playList.size() == 1){
						 }else{
							  if(currentIndex==1){
								 currentIndex = 1; 
							  }else{
								  currentIndex = 0; 
							  }
						  }
						  refreshPlayback();
					 
				} else { 
					// 随机播放的情况，要排除上一首
					int num = playList.size();
					Random ran = new Random();
					// 记下当前播放的index值
					int lastIndex = currentIndex;
					currentIndex = ran.nextInt(num) % (num + 1);
					
					while (currentIndex == lastIndex) {
						// 如果随机出来的currentIndex和当前一样，继续随机
						currentIndex = ran.nextInt(num) % (num + 1);
					}
					playedQueue.add(playList.get(currentIndex));
					if (playedQueue.size() > queueIndex + 1) {
						queueIndex++;
					}
					refreshPlayback();
				}
			} else {
				// 默认列表播放，每个歌曲播放完毕后，添加到播放队列中，并且从头播放
				if (playList.size() <= currentIndex + 1) {
					currentIndex = 0;
				} else {
					currentIndex++;
				}
				playedQueue.add(playList.get(currentIndex));
				if (playedQueue.size() > queueIndex + 1) {
					queueIndex++;
				}
				refreshPlayback();
			}
			

		}
	}
	
	// 定时刷新播放进度
	final Handler handler = new Handler();
	final Runnable progressTask = new ProgressUpdater(this);  

	private Handler downloadHandler = new DownloadHandler(this);

	public void playPrevious() {
		if (playList.size() == 0 || playedQueue.size() == 0) {

		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			
			position=0;
			duration=0;
			seekTo=0;
		    bufferPercent=10;
			// 开启播放进度显示
			isPlaying = true;

			// 开始播放并且准备播放
			ready = true;

			// 退回已播放队列中的上一首
			if (queueIndex != 0) {
				playedQueue.remove(playedQueue.size() - 1);
				queueIndex--;
			}
			// 匹配上一首歌曲在playList中的索引
			for (int i = 0; i < playList.size(); i++) {
				if (playedQueue.get(queueIndex).getId()
						.equals(playList.get(i).getId())) {
					currentIndex = i;
				}
			}
			refreshPlayback();
		}
	}
	
	// 复制文件
	public boolean copyFile(String oldPath, String newPath) {
		boolean isSuccess = false;
		File file = new File(oldPath);
		// 先检测原文件是否存在
		if (file.exists() && file.isFile()) {
			try {
				int bytesum = 0;
				int byteread = 0;
				File oldfile = new File(oldPath);
				// 如果文件存在时
				if (oldfile.exists()) {
					InputStream inStream = new FileInputStream(oldPath); // 读入原文件
					FileOutputStream fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread;
						System.out.println(bytesum);
						// 写入本次读到的数据，0为起始位置，byteread为数据量
						fs.write(buffer, 0, byteread);
					}
					inStream.close();
					fs.close();
				}
				isSuccess = true;
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	public  void initStorageDir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 优先使用外置存储设备
			rootPath = Environment.getExternalStorageDirectory() + "/yqq/";
		} else {
			// 采用内置存储设备
			rootPath = getFilesDir().toString() + "/yqq/";
		}
	}
	
	public String formatTime(int time) {
		String min ;
		String sec ;

		// / 转换成秒
		int all_sec = time / 1000;
		int s = all_sec;
		int m = 0;

		if (all_sec >= 60) {
			m = all_sec / 60;
			s = all_sec % 60;
		}


		if(s<10){
			sec="0"+s;
		}else{
			sec=s+"";
		}
		if(m<10){
			min="0"+m;
		}else{
			min=m+"";
		}


		String display_time = min+":"+sec;
		if(m>1000){
			display_time="00:00";
		}
		return display_time;

	}

	public  void registerControlReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.callevia.service");
		controlReceiver = new ControlReceiver(this);
		registerReceiver(controlReceiver, filter);
	}
	
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null && ni.isConnected();
	}
	
	public void updateProgress(DownloadProgress downloadProgress,String key) {
		
		ProgressBar progressBar= progressBars.get(key);
		if(progressBar==null)
		{
			progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(downloadProgress.getFileSize());
			progressBar.setProgress(downloadProgress.getCompleteSize());
			progressBars.put(key, progressBar);
		}
		else
		{
			progressBar.setProgress(downloadProgress.getCompleteSize());
		}
		
	}
	
	// 增加歌曲到播放列表中(只修改playList，playedQueue不改动)
	public void addSong(Song song) {
		boolean add = true;
		// 遍历数据中的所有歌曲
		for (int m = 0; m < playList.size(); m++) {
			if (song.getId().equals(
					playList.get(m).getId())) {
				add = false;
			}
		}
		if (add) {
			playList.add(song);
			apiClient.savePlayList(playList);
		}
	}

	public int duration; // 歌曲总时长（毫秒）
	public int position; // 当前播放的进度

	public String currentTitle; // 当前标题

	public String playModeName;
	
	public String statusText;
	
		public String getPlayModeName() {
			return loopMode?"Loop":randomMode?"Random":"Normal";
		}
	
	public void startDownload(Song song) {
		
		loaded=false;
		bufferPosition=0;
		
		// 下载前先删除该文件
		removeFile(getTempPath(song));
		downloader = downloaders.get(song);
	
		if(downloader==null){			
			downloader=new Downloader(song,getTempPath(song),1,PlayerService.this,downloadHandler);
			downloaders.put(song, downloader);
		}
		// 如果没有下载就先执行下载歌曲
		if(!downloader.isDownloading()){
			// 更新进度条
			updateProgress(downloader.getProgress(),song.getKey());
			new DownloadThread(this).start();
		}
	}
	
	public int bufferPercent=10;
	
	public int bufferPosition=0;

	private ApiClient apiClient;
	
	public void removeFile(String path){
		new File(path).delete();
	}
	
	// 切换到指定歌曲并加入已播放队列
	public void queueSong(String songId){
		isPlaying = true;
		ready=true;
		firstPlay=false;
		position=0;
		duration=0;
		seekTo=0;
		bufferPercent=10;
		for(int j=0;j<playList.size();j++){
			if (playList.get(j).getId()
					.equals(songId)) {
				
				currentIndex = j;

			}
		}
		
	    playedQueue.add(playList.get(currentIndex));
		queueIndex++;    
		
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			 refreshPlayback();
		}
	}
	
	public  int seekTo=0;
	
	public  void postToUi(){
		// 发布到UI线程
		MainActivity.instance.runOnUiThread(new NoNetworkRunnable(this));
	}
	
	// 加载播放状态 比如上次的播放歌曲是谁
	public void loadState() {

		// music
		File musicDir = new File(rootPath + "music");
		if (!musicDir.exists()) {
			musicDir.mkdirs();
		}
		// tmp
		File tmpDir = new File(rootPath + "tmp");
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		// album
		File albumDir = new File(rootPath + "album");
		if (!albumDir.exists()) {
			albumDir.mkdirs();
		}

		apiClient = new ApiClient(PlayerService.this);
		playList = apiClient.loadPlayList();
		if (playList == null) {
			playList = new ArrayList<Song>();
			playedQueue = new ArrayList<Song>();
		}

		// 以prefs中存储的为准，没有的话就从头开始播放
		currentIndex = prefs.getInt("indexMusic");

		int playType = prefs.getInt("playType");
		// 播放模式
		if (playType == 0) {
			// 列表播放
			loopMode = false;
			randomMode = false;
		} else if (playType == 1) {
			// 单曲循环
			loopMode = true;
			randomMode = false;
		} else if (playType == 2) {
			// 随机播放
			loopMode = false;
			randomMode = true;
		}
		// 只能在长度大于的时候才能获取
		// 保护机制
		if (playList.size() <= currentIndex) {
			currentIndex = 0;
		} else {
			currentTitle = playList.get(currentIndex).getTitle();
			durationText = formatTime(duration);
			positionText = formatTime(position);

			// 根据循环类型进行调整
			if (loopMode) {
				playModeName = "Loop";
			} else if (randomMode) {
				playModeName = "Random";
			} else {
				playModeName = "Normal";
			}

			isPlaying = false;
		}
	}
	
	// 删除列表中的歌曲
	public void removeSong(String songId) {
		for (int m = 0; m < playList.size(); m++) {
			if (playList.get(m).getId()
					.equals(songId)) {
				if(fileExists(getTempPath(playList.get(m)))){
					
				    String key=playList.get(m).getKey();
					
					 if(downloaders.get(playList.get(m))!=null){
			        	// 中断歌曲下载进程
			        	downloaders.get(playList.get(m)).delete(key);
			        	 
			        	downloaders.get(playList.get(m)).stop();
			        	downloaders.remove(playList.get(m));
			          }
					// 删除文件
				    removeFile(getTempPath(playList.get(m)));
				}
				if(fileExists(getMusicPath(playList.get(m)))){
					removeFile(getMusicPath(playList.get(m)));
				}
				playList.remove(m);
				if (m < currentIndex) {
					currentIndex--;
				} else if (currentIndex >= playList.size()) {
					currentIndex = 0;
				}
			}
		}
		for (int m = 0; m < playedQueue.size(); m++) {
			if (playedQueue.get(m).getId()
					.equals(songId)) {
				playedQueue.remove(m--);
				if (playedQueue.size() <= queueIndex) {
					queueIndex = playedQueue.size() - 1;
				}
			}
		}
		apiClient.savePlayList(playList);
		
	}
	
	// 从临时文件继续播放指定歌曲
	public void selectSong(String songId) {
		// 匹配歌曲在playList中的索引
		for (int i = 0; i < playList.size(); i++) {
			if (playList.get(i).getId().equals(songId)) {
				currentIndex = i;
			}
		}
				resumeSong(playList.get(currentIndex));
	}
	
	public void resumeSong(Song song) {
		if (playList.size() == 0) {

		} else {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			String path=getTempPath(song);
			mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
			if(mediaPlayer==null){
	        	   
				 ToastUtil.show(instance, "文件错误无法播放");
				 removeFile(path);	
				 mediaPlayer = new MediaPlayer();
			}else{
			mediaPlayer.setOnCompletionListener(PlayerService.this);

			// 从记录的位置继续播放，之后重置为0
			if (seekTo != 0) {
				mediaPlayer.seekTo(seekTo);
			}
			seekTo = 0;
			bufferPercent=10;
	    	mediaPlayer.start();

			// 开启播放进度显示
			isPlaying = true;
			status = STATUS_PLAY;
			
			mediaPlayer.setLooping(loopMode);
			
            duration=timeToMillis(playedQueue.get(queueIndex).getDuration());
			if(firstPlay){
			mediaPlayer.pause();

			currentTitle = playList.get(currentIndex).getTitle();
			durationText = formatTime(duration);
			positionText = formatTime(position);
			

			// 根据循环类型进行调整
			if (loopMode) {
				playModeName = "Loop";
			} else if (randomMode) {
				playModeName = "Random";
			} else {
				playModeName = "Normal";
			}
			isPlaying = false;
			status = STATUS_PAUSE;
			firstPlay=false;
			}
			}
		}
	}
	
	public String durationText;

	public String positionText;
	
	public void reportSong(String report) {
		new SongInfoTask(this).execute(new String[]{report});
	}
	
	// 通知界面播放出错并切到下一首
	public void onPlayError() {
		Intent intent = new Intent();
		intent.setAction("cn.callevia.service");
		intent.putExtra("msg", "errplay");
		PlayerService.instance.sendBroadcast(intent);
		playNextTrack();
	}
	
	public String getMusicPath(Song song){
    	return rootPath+"music/"+song.getId()+".ibabyzone";
	}
	
	public String getTempPath(Song song) {
		return rootPath + "tmp/" + song.getId() + ".tmp";
	}
	
	// 清空播放列表
	public void clearPlaylist() {

		currentIndex = 0;
		queueIndex = 0;
		isPlaying = false;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}

		// 关闭所有下载
		for(int i=0;i<playList.size();i++){
			 if(downloaders.get(playList.get(i))!=null){
	        	  // 中断歌曲下载进程
	        	  downloaders.get(playList.get(i)).pause();
	          }
		}

		playList.clear();
		playedQueue.clear();
		apiClient.savePlayList(playList);

		currentTitle = "欢迎使用";
		durationText = "00:00";
		positionText = "00:00";
		position = 0;
		duration = 100;
		isPlaying = false;
		// 列表已清空，既不是播放也不是暂停
		status = 0;
	}

    // 停止当前播放
    public void stopIfCurrent(Song song) {
        if (playedQueue.get(queueIndex).getTitle().equals(
                song.getTitle())) {
            // 正在播放的是该歌曲时停止播放
            mediaPlayer.reset();
        }
    }

}
