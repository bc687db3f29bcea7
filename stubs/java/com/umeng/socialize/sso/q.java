// Stand-in for the Umeng social SDK's sign-in handler (not on any registry). The stand-in
// service starts no sign-in, so no result ever waits here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class q {
	/** Takes the result of a sign-in screen; there is nothing to finish. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
