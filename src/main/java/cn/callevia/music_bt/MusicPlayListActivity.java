/*
 * Shows the player service's play queue in a list and lets the user play, pause or clear it, or
 * move to the top-list, tool and player screens. onCreate wires the buttons, reads the isShowTop
 * extra and ends with loadSongs. loadSongs takes PlayerService.instance.playList and has bindList
 * build a fresh PlayListAdapter over it. The play and item-click actions write the adapter's list
 * back into the same service instance before playing. The static instance is set in onCreate and
 * cleared in onDestroy, where the attached player panel is also detached.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import cn.ibabyzone.model.Song;
import cn.callevia.service.PlayerPanel;
import cn.callevia.service.PlayerService;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

public class MusicPlayListActivity extends Activity {

	public Activity activity;
	private PlayerPanel panel;

	public static MusicPlayListActivity instance;
	private ArrayList<Song> songList;
	public PlayListAdapter adapter;
	private ListView listView;
	private Button clearButton;
	public boolean showTop;

	Button playButton;
	Button topButton;
	Button shareButton;
	boolean flag;

	/**
	 * songList refers to the service's list object itself, not a copy.
	 */
	public void loadSongs() {
		songList = PlayerService.instance.playList;
		bindList(songList);

		adapter.notifyDataSetChanged();

	}

	public void bindList(ArrayList<Song> songList) {
		listView = (ListView) activity.findViewById(R.id.play_music_list);
		adapter = new PlayListAdapter(this, activity, songList, listView);
		listView.setAdapter(adapter);
		// Tapping the first row only queues that song, while any other row also queues its song
		// and then opens MusicPlayerActivity.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The adapter is read from the parent view, not the field, so the click uses
				// whichever adapter the list holds at that moment.
				PlayListAdapter adapter = (PlayListAdapter) parent.getAdapter();

				if (position == 0) {
					ArrayList<Song> musiclist = adapter
							.getList();

					// The adapter's list is handed to the service before play, so the id given
					// to queueSong is found in that list.
					PlayerService.instance.playList = musiclist;

					PlayerService.instance.queueSong(musiclist.get(0).getId());
					return;
				}// 第一项特殊处理

				ArrayList<Song> musiclist = adapter.getList();

				PlayerService.instance.playList = musiclist;
				// position indexes the adapter's list directly, with no header offset; for
				// example, tapping the third row queues musiclist.get(2).
				PlayerService.instance.queueSong(musiclist.get(position).getId());

				Intent musicPlayerIntent = new Intent(activity,

				MusicPlayerActivity.class);

				activity.startActivity(musicPlayerIntent);

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Minimize moves the task to the back without finishing, Cancel only closes the dialog,
		// and Exit finishes this activity.
		new AlertDialog.Builder(this)
				.setMessage("是否退出")
				.setPositiveButton("最小化", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						moveTaskToBack(true);

					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNeutralButton("退出",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						}).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist_activity);
		instance = this;
		activity = this;
		panel = new PlayerPanel(MusicPlayListActivity.this);
		panel.attach();
		Intent intent = getIntent();
		showTop = intent.getBooleanExtra("isShowTop", true);

		playButton = (Button) findViewById(R.id.playButton);
		topButton = (Button) findViewById(R.id.btn_playlist_top);
		shareButton = (Button) findViewById(R.id.btn_playlist_sort);
		clearButton = (Button) findViewById(R.id.btn_playlist_download);

		// When flag is set, the button leaves for MainActivity whatever the player status.
		// Otherwise it toggles: it pauses while STATUS_PLAY, and in any other status it gives the
		// adapter's current list to the service before play.
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (PlayerService.instance.status == PlayerService.STATUS_PLAY
						|| flag) {
					if (flag) {
						Intent in = new Intent(MusicPlayListActivity.this,
								MainActivity.class);
						startActivity(in);
						finish();
					} else {
						PlayerService.instance.pause();
					}
				} else {
					// adapter is the field loadSongs sets at the end of onCreate, and clicks
					// arrive only after onCreate returns, so it is assigned by then.
					PlayerService.instance.playList = adapter.getList();
					PlayerService.instance.play();
				}
			}
		});

		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching lists asks first. Confirming opens MusicTopListActivity and finishes
				// this screen, while the null Cancel listener just dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MusicPlayListActivity.this);
				builder.setMessage("需要切换到TOP歌单吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										MusicPlayListActivity.this,
										MusicTopListActivity.class);
								startActivity(intent);
								finish();
							}
						});

				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});

		// Despite the field name, this button opens ToolActivity and leaves this screen on the
		// back stack.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent(MusicPlayListActivity.this,
                         ToolActivity.class);
                 startActivity(intent);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				new AlertDialog.Builder(MusicPlayListActivity.this)
						.setTitle("清空列表")
						.setMessage("")
						.setPositiveButton("确定",
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clearing runs only while the service reports playing or
										// paused; in any other state, confirming closes the dialog
										// and changes nothing.
										if (PlayerService.instance.isPlaying
												|| PlayerService.instance.status == PlayerService.STATUS_PAUSE) {
											PlayerService.instance
													.clearPlaylist();

											adapter.setPlayIndex(1001, null);
											adapter.notifyDataSetChanged();
										}
									}
								}).setNegativeButton("取消", null)
						.show();
			}
		});

		// The extra defaults to true, so the top-list button stays visible unless a caller passes
		// isShowTop as false.
		if (!showTop) {
			Button topButton = (Button) findViewById(R.id.btn_playlist_top);
			topButton.setVisibility(View.GONE);
		}
		loadSongs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching here pairs with the attach in onCreate, and nulling instance keeps static
		// readers from reaching a destroyed activity.
		panel.detach();
		instance = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each StatService.onPause here is matched by the onResume call below.
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		StatService.onResume(activity);

	}
}
