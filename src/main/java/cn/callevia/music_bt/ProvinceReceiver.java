package cn.callevia.music_bt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ibabyzone.library.PreferenceStore;

  /**
   * Broadcast receiver that acts only on msg "province" when the saved province is non-zero. In
   * that case it starts MainConfigTask, and also starts IdentityUploadTask while isPush is 0 and
   * userId is not "none".
   */
  class ProvinceReceiver extends BroadcastReceiver {
	final MainActivity activity;
	ProvinceReceiver(MainActivity mainActivity) {
	    this.activity=mainActivity;
	}

	public void onReceive(Context context, Intent intent) {
		 String msg=  intent.getExtras().getString("msg");
		   if(msg.equals("province")){
		    PreferenceStore store=new PreferenceStore(MainActivity.instance);
		    int isPush=store.getInt("isPush");
		     int p=store.getInt("province");
		     // A saved province of 0 starts no task.
		     if(p!=0){
		    	 if(isPush==0 && !store.getString("userId").equals("none")){
		    	    new IdentityUploadTask(activity).execute(new String[]{""});
		    	 }
		    	 new MainConfigTask(activity).execute(new String[]{""});
		     }
		   }
  	}
}
