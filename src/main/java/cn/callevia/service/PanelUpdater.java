package cn.callevia.service;

import android.os.Handler;

import cn.callevia.music_bt.MusicPlayListActivity;

class PanelUpdater implements Runnable {
    final PlayerPanel panel;
    private final Handler handler;
    PanelUpdater(PlayerPanel panel, Handler handler) {
    	
    	this.panel=panel;
        this.handler = handler;
    }

    public void run() {
        if (PlayerService.instance != null) {
              
            PlayerPanel.playing = PlayerService.instance.isPlaying;
            
            if (PlayerService.instance.currentTitle != null) {
                String title = PlayerService.instance.currentTitle;
                if (!title.equals(PlayerPanel.titleView.getText())) {
                    PlayerPanel.titleView.setText(title);
                }
            }
            
            if (PlayerService.instance.durationText != null&&PlayerService.instance.positionText != null) {
                String durationText= PlayerService.instance.durationText;
                String positionText= PlayerService.instance.positionText;
                
                PlayerPanel. positionView.setText(positionText+"/"+durationText);
            }

            panel.updatePlayButton();
            
            if (MusicPlayListActivity.instance != null) {
                MusicPlayListActivity.instance.adapter.notifyDataSetChanged();
            }
            
        }
        handler.postDelayed(this, 500);
        
    }

}
