/*
 * Lists tool pages and opens the tapped one in ToolPage. onCreate reads locally stored tools from
 * ApiClient, falls back to an empty list, appends four built-in calculator entries and calls
 * loadTools. When online, loadTools starts ToolLoadTask and binds the list held in tools through
 * showTools. When offline, it shows a prompt and binds nothing. fetchTools wraps the network
 * request for the tool list.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.model.ToolItem;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ToolActivity extends Activity {
	Activity activity;
	private ListView listView;
	private ToolLoadTask loadTask;
	ToolListAdapter adapter;
	ArrayList<ToolItem> tools;

	private ApiClient apiClient;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	/**
	 * Starts from an empty list, so if getTools throws, the caller gets that empty list rather
	 * than null.
	 */
	public ArrayList<ToolItem> fetchTools(String type, String arg) {
		ArrayList<ToolItem> data = new ArrayList<ToolItem>();
		try {
			apiClient.setRequest(type, arg);
			data = apiClient.getTools();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public void loadTools() {
		// Offline, no adapter is set on the list view, so no rows appear.
		if (!isNetworkAvailable(activity)) {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getResources().getText(R.string.dialog_title))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).show();
		} else {
			loadTask = new ToolLoadTask(this);
			loadTask.execute("");
			// The list is bound right after the task is started, using the tools gathered in
			// onCreate; this call does not wait for the task's result.
			showTools(tools);
		}
	}

	/**
	 * tools is final so the click listener can capture it, and taps are resolved against this
	 * list, not the field.
	 */
	public void showTools(final ArrayList<ToolItem> tools) {
		listView = (ListView) activity.findViewById(R.id.listview);

		adapter = new ToolListAdapter(this, activity, tools, listView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(activity, ToolPage.class);
				// A header row shifts positions by one: with a header, tapping the first tool
				// reports position 1, which is read here as index 0.
				if (listView.getHeaderViewsCount() > 0) {
					position = position - 1;
				}
				Bundle bundle = new Bundle();
				bundle.putString("title", tools.get(position).getTitle());
				bundle.putString("url", tools.get(position).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Minimize moves the task back and keeps this activity, Cancel only closes the dialog, and
		// Exit finishes this activity.
		new AlertDialog.Builder(this)
				.setMessage("是否退出")
				.setPositiveButton("最小化",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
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
		setContentView(R.layout.tool);
		activity = this;
		apiClient = new ApiClient(this.activity);

		try {
			// A JSONException leaves tools null, and the check below turns that into an empty
			// list.
			tools = apiClient.getLocalTools();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (tools == null) {
			tools = new ArrayList<ToolItem>();
		}

		// The four built-in entries are appended after any local tools, with ids 91 to 94 and an
		// empty url that ToolPage receives unchanged.
		ToolItem tool = new ToolItem();
		tool.setTitle("锌摄入计算器");
		tool.setDescription("亲爱的爸爸妈妈们都在为宝宝的健康成长默默地付出着，精心的呵");
		tool.setUrl("");
		tool.setId(91);
		tools.add(tool);

		tool = new ToolItem();
		tool.setTitle("钙摄入计算器");
		tool.setDescription("所谓妈妈记账本，是用来记录妈妈日常的开销可以是关于：育儿开销");
		tool.setUrl("");
		tool.setId(92);
		tools.add(tool);

		tool = new ToolItem();
		tool.setTitle("蛋白质摄入计算器");
		tool.setDescription("如何计算孕产期，对于第一次当妈妈的人来说还真不知道哦");
		tool.setUrl("");
		tool.setId(93);
		tools.add(tool);

		tool = new ToolItem();
		tool.setTitle("铁摄入计算器");
		tool.setDescription("通常在您知道自己怀孕后，医生会帮助您计算分娩日期");
		tool.setUrl("");
		tool.setId(94);
		tools.add(tool);

		loadTools();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so each visible period is reported.
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(activity);
	}

}
