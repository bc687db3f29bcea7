package cn.callevia.music_bt;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.ibabyzone.library.PreferenceStore;

 class ScoreOkListener  implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ScoreOkListener(MainActivity mainActivity) {
		  this.activity=mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		    PreferenceStore store=new PreferenceStore(MainActivity.instance);
	        // score 1 is stored before the market page opens, so it is kept even if starting the
	        // intent fails.
	        store.putInt(1,"score");
		    Uri uri = Uri.parse("market://details?id=cn.callevia.music_bt");  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			activity.startActivity(it);
	}
	
}
