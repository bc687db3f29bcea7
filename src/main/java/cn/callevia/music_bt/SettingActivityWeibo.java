package cn.callevia.music_bt;

import android.os.Bundle;
import android.widget.TextView;

/**
 * "官方微博" (the Weibo page): the about screen with the text of ybs_Weibo.
 */
public class SettingActivityWeibo extends SettingActivityAbout {

	@Override
	public String fetchData(String type, String arg) {
		return super.fetchData("ybs_Weibo", arg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("官方微博");
	}
}
