package cn.callevia.music_bt;

import android.os.Bundle;
import android.widget.TextView;

/**
 * "联系我们" (contact us): the about screen with the text of ybs_Contact.
 */
public class SettingActivityContactus extends SettingActivityAbout {

	@Override
	public String fetchData(String type, String arg) {
		return super.fetchData("ybs_Contact", arg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("联系我们");
	}
}
