// Stand-in for the Umeng social SDK's picture of a post (not on any registry): made from a
// resource id or an address; the stand-in's posts carry text only, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
