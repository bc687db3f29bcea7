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
import android.widget.GridView;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.model.Category;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Home grid of categories. Every item opens AlbumInfoActivity.
 */
public class IndexActivity extends Activity {

	Activity activity;
	GridView gridView;
	ItemAdapter adapter;
	ArrayList<Category> items;
	private ApiClient requester;
	private LoadItemsTask loadTask;
	long lastRefreshTime;
	
	/**
	 * 检查网络
	 * @param context
	 * @return 有无网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	/**
	 * 从服务器端读取数据
	 * @param urlPath 地址
	 * @return 分类
	 */
	public ArrayList<Category> fetchItems(String urlPath, String id) {
		ArrayList<Category> items = new ArrayList<Category>();
		 try {
			 PreferenceStore pstore=new PreferenceStore(activity);
			 // With isRewrite set to 1, the stored birthday, province and city are sent along with
			 // the fixed id 85 instead of the id argument. The key "bithdayText" must match the one
			 // used when it was stored.
			 if(pstore.getInt("isRewrite")==1){
				 String birthday=pstore.getString("bithdayText");
				 int province=pstore.getInt("province");
				 int city=pstore.getInt("city");
				 String[][] params=new String[4][2];
				 params[0][0]="date";params[0][1]=birthday;
				 params[1][0]="province";params[1][1]=province+"";
				 params[2][0]="city";params[2][1]=city+"";
				 params[3][0]="id";params[3][1]="85";
				 requester.requestWithDate(urlPath,params);
			 }
			 else{requester.request(urlPath, id);}
			items = requester.parseCategories();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * 加载分类
	 */
	public void loadItems() {
		if (isNetworkAvailable(activity)) 
		{ 
			loadTask = new LoadItemsTask(this);
			loadTask.execute("");
			// This binds whatever list is cached now, while the task runs in the background.
			showItems(items);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(
							this.getResources().getText(R.string.warnning))
					.setMessage("请将您手机的移动数据或WIFI打开")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}
	
	/**
	 * 显示内容
	 */
	public void showItems(ArrayList<Category> info) {
		gridView = (GridView)activity.findViewById(R.id.gridview_index);
		adapter = new ItemAdapter(this, activity, info, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position is ignored, so every cell opens the same screen.
				Intent intent = new Intent(activity, AlbumInfoActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity);
		activity = this;
		requester = new ApiClient(activity);
		
		try 
        {
        	// Fetching the cached list may throw or return null. In either case an empty list is
        	// used, so loadItems always has a list to bind.
        	items=requester.fetchCategories();
        } 
        catch (JSONException e) 
        {
        	e.printStackTrace();
        }
        if(items==null)items=new ArrayList<Category>();
		loadItems();
		new AppInitializer(this).init();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("是否退出")
		.setPositiveButton("最小化", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.moveTaskToBack(true);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNeutralButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		}).show();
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
	    // Both values are in milliseconds, so 3600 means 3.6 seconds. onResume also runs right
	    // after onCreate, so this check follows the load that loadItems has already started.
	    if((System.currentTimeMillis()-lastRefreshTime )>3600)
 		{
 			loadTask=new LoadItemsTask(this);
 			loadTask.execute("");
 		}
	}
}
