package cn.callevia.music_bt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.callevia.service.PlayerPanel;
import cn.callevia.service.PlayerService;

import com.baidu.mobstat.StatService;

/**
 * The player screen: the title of the song PlayerService is on, above the PlayerPanel. The title
 * follows the service every 500 ms, as the panel does.
 */
public class MusicPlayerActivity extends Activity {
	private PlayerPanel panel;
	private TextView titleText;
	private final Handler handler = new Handler();
	private final Runnable titleUpdater = new Runnable() {
		@Override
		public void run() {
			if (PlayerService.instance != null && PlayerService.instance.currentTitle != null) {
				titleText.setText(PlayerService.instance.currentTitle);
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl_player);
		titleText = (TextView) findViewById(R.id.player_title);
		// The panel attaches here and detaches in onDestroy.
		panel = new PlayerPanel(this);
		panel.attach();
		titleUpdater.run();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(titleUpdater);
		panel.detach();
		super.onDestroy();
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
