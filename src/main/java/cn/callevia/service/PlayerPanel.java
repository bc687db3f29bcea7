package cn.callevia.service;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callevia.music_bt.R;

public class PlayerPanel{
	
	Activity activity;
	
    private LinearLayout container;
    
    private View panelView;
    
    static TextView titleView;
    static TextView positionView;
    
    static Button modeButton;
	private static Button playButton, nextButton, prevButton,listButton;

	static boolean playing;

    public PlayerPanel(Activity act) {
    	
    	activity=act;
    	
        container = (LinearLayout) activity.findViewById(R.id.panel_container);
        
        panelView = LayoutInflater.from(activity).inflate(
                R.layout.panel, null);
        container.addView(panelView);
    }
    
    public void attach() {
    	
		bindViews();
		
		bindButtons();
		
		updateModeButton();
		
		// 接收播放服务的通知（缓冲、出错）
		receiver = new PanelReceiver(this);
		activity.registerReceiver(receiver, new IntentFilter("cn.callevia.service"));

    }
    
    String playModeText;
    // 显示正在播放的信息
    public void bindViews() {
		// 首次启动，播放文字显示
		titleView= (TextView) panelView.findViewById(R.id.title);
		
		positionView= (TextView) panelView.findViewById(R.id.position);
		if (PlayerService.instance != null) {
			playModeText = PlayerService.instance.playModeName;
		}
    	
    	handler = new Handler();
    	panelUpdater = new PanelUpdater(this, handler);
        handler.postDelayed(panelUpdater, 500);
    }

    private Handler handler;
    private PanelUpdater panelUpdater;
    
    public void detach() {
        handler.removeCallbacks(panelUpdater);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    private PanelReceiver receiver;
    
	// 事件函数，播放，暂停，下一首，上一首，循环模式
	public void bindButtons() {
    	
        playButton = (Button) panelView.findViewById(R.id.button_play);
        nextButton = (Button) panelView.findViewById(R.id.button_next);
        prevButton = (Button) panelView.findViewById(R.id.button_prev);
        listButton = (Button) panelView.findViewById(R.id.button_list);
        // 调节播放模式
        modeButton = (Button) panelView.findViewById(R.id.button_mode);
        

    		playButton.setOnClickListener(new PlayClickListener(this));

             nextButton.setOnClickListener(new NextClickListener(this));

             prevButton.setOnClickListener(new PrevClickListener(this));        
           
             modeButton.setOnClickListener(new ModeClickListener(this));
       
    }
    
    public void updatePlayButton() {

		if (playing) {
			playButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.stop_selector));
		} else {
			playButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.play_selector));
		}
	}
    
    // 更新播放模式的按钮样式
	public void updateModeButton() {
		if (playModeText == null) {
			playModeText = "Normal";
		}
		if (playModeText.equals("Normal")) {
			modeButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.mode_normal_selector));
		} else if (playModeText.equals("Loop")) {
			modeButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.mode_loop_selector));
		} else if (playModeText.equals("Random")) {
			modeButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.mode_random_selector));
		}
	}

    
}
