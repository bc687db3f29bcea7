package cn.callevia.service;

import android.os.AsyncTask;

import cn.ibabyzone.library.ApiClient;
import cn.ibabyzone.library.ToastUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

class AppInfoTask extends AsyncTask<String, Void, Void> {
    final DownAppService service;
    JSONObject appInfo;

    AppInfoTask(DownAppService downAppService) {
        super();
        service = downAppService;
    }

    @Override
    protected Void doInBackground(String... params) {
        ApiClient api = new ApiClient(service.context);
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            reqEntity.addPart("id", new StringBody(service.appId, Charset.forName("UTF-8")));
            service.prefs.putString(service.appId, " appId");
            appInfo = api.post("AppGetById", reqEntity);
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch(ClientProtocolException e) {
            e.printStackTrace();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(appInfo != null) {
            int iRet;
            if (appInfo.opt("info") != null) {
                try {
                    iRet = appInfo.getInt("error");
                }
                catch(JSONException e) {
                    e.printStackTrace();
                    iRet = -1;
                }
            }
            else {
                iRet = -1;
            }

            if(iRet == 0) {
                try {
                    JSONObject APPJsonObj = appInfo.getJSONObject("info");
                    DownAppService.downloadUrl = APPJsonObj.getString("downurl");
                    DownAppService.apkName = APPJsonObj.getString("name") + ".apk";
                    DownAppService.iconUrl = APPJsonObj.getString("picurl");
                    ToastUtil.show(service.context, DownAppService.apkName + "开始下载");
                    service.startDownload();
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                ToastUtil.show(service.context, "app地址获取出错");
            }
        }
        else {
            ToastUtil.show(service.context, "app地址获取出错");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
