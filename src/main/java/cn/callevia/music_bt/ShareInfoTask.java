package cn.callevia.music_bt;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.ToastUtil;

 /**
  * Fetches share text for the current article and opens the share action. onPreExecute shows a
  * loading view. fetchShareInfo saves sharefrom "A" and shareid in preferences, then requests
  * GetShareInfo for articleId. showShareResult hides the loading view and either shares the
  * reply's title, content, url and picurl or shows a toast.
  */
 class ShareInfoTask extends AsyncTask {
	JSONObject result;
	final KnowledgeActivityInfo activity;

	ShareInfoTask(KnowledgeActivityInfo knowledgeActivityInfo) {
		this.activity=knowledgeActivityInfo;
	}

	/**
	 * Set in onPreExecute and passed to hideLoading in showShareResult, so it links the start and
	 * the end of the task.
	 */
	private View loadingView;
	
	protected String fetchShareInfo(String... params) {
		ApiClient client=new ApiClient(activity.activity);
		PreferenceStore store=MusicApplication.getInstance().getPrefs(activity.activity);
		store.putString("A", "sharefrom");
		store.putString(activity.articleId, "shareid");
		try {
			result=client.getJson("GetShareInfo&from=A&id=" + activity.articleId);
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected  void showShareResult(String params) {
	    ToastUtil.hideLoading(activity.activity,loadingView);  
        // There are three outcomes. No reply (any caught exception) shows a fixed network-failure
        // toast, error 0 shares, and any other error shows the server's msg. optInt returns 0 when
        // error is missing, so a reply without that field is treated as success.
        if(result==null){
        	ToastUtil.showToast(activity.activity, "分享失败您的网络状态似乎不太好");
        }else if(result.optInt("error")==0){
        	JSONObject info=result.optJSONObject("info");
		    ToastUtil.share(activity.activity, info.optString("title"), info.optString("content"), info.optString("url"), info.optString("picurl"));
    	}else{
		    ToastUtil.showToast(activity.activity, result.optString("msg"));
    	}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchShareInfo((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Object obj) {
		 showShareResult((String)obj);
	}

	@Override
	protected void onPreExecute() {
		   loadingView =ToastUtil.showLoading(activity.activity);
	}

}
