/*
 * Presents a grid of share targets for a url, title, content and image passed as intent extras.
 * onCreate binds eight IconTextViews, makes this activity their click listener, reads the extras
 * and labels the first five. onClick routes by view id to QZone, QQ, clipboard or SMS sharing, or
 * to finish. The QQ and QZone paths fill a share-content object, give it to the service from
 * ShareServiceHelper, and then start the share with postListener. onActivityResult forwards
 * results back into that service, and any touch that reaches the activity itself closes it.
 */
package cn.callevia.music_bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import cn.ibabyzone.library.IconTextView;
import cn.ibabyzone.library.ShareServiceHelper;
import cn.ibabyzone.library.ToastUtil;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Indexes 0 to 7 match the ids read in initButtons, and the loops below are written for
	 * exactly eight entries.
	 */
	private IconTextView shareButtons[];
	public UMSocialService shareService;
	private SnsPostListener postListener;
	private String url;
	private String title;
	private String imageUrl;
	private String content;
	private UMImage image;
	private int imageId;

	private void initButtons() {
		shareButtons = new IconTextView[8];
		shareButtons[0] = (IconTextView) findViewById(R.id.share_qzone);
		shareButtons[1] = (IconTextView) findViewById(R.id.share_qq);
		shareButtons[2] = (IconTextView) findViewById(R.id.share_copy_url);
		shareButtons[3] = (IconTextView) findViewById(R.id.share_sms);
		shareButtons[4] = (IconTextView) findViewById(R.id.share_home);
		shareButtons[5] = (IconTextView) findViewById(R.id.share_mobMore);
		shareButtons[6] = (IconTextView) findViewById(R.id.holder1);
		shareButtons[7] = (IconTextView) findViewById(R.id.holder2);

	}

	private void shareBySms(UMSocialService service, String url,
			String title, UMImage image) {
		// A null title, or the literal text null, becomes empty. Title Song with url u gives the
		// body Song, a newline, then u, while a null title gives a newline then u.
		String body = title == null || title.equals("null") ? "" : title;
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", body + "\n" + url);
		startActivity(sendIntent);
	}

	private void shareToQQ(UMSocialService service, String url,
			String title, String content, UMImage image) {
		// Content, title, image and url go into the share object before it is passed to the
		// service. The following call then receives this activity, the QQ constant and
		// postListener.
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.c(content);
		qqShareContent.a(title);

		qqShareContent.a(image);

		qqShareContent.b(url);
		service.a(qqShareContent);
		service.a(this, com.umeng.socialize.bean.f.QQ, postListener);
	}

	private void copyToClipboard(String title, String url) {
		title = title == null || title.equals("null") ? "" : title;
		// Only the url is placed on the clipboard, and a toast confirms the copy.
		ClipboardManager c = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
		c.setText(url);

		ToastUtil.show(this, "已复制到粘贴板");

	}

	private void setClickListeners() {
		for (int i = 0; i < 8; i++) {
			shareButtons[i].setOnClickListener(this);

		}
	}

	private void shareToQZone(UMSocialService service, String url,
			String title, String content, UMImage image) {
		// Same order as the QQ path, with QZone content and the QZONE constant.
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.c(content);
		qzone.a(title);
		qzone.b(url);

		qzone.a(image);

		service.a(qzone);
		service.a(this, com.umeng.socialize.bean.f.QZONE, postListener);

	}

	private void setupShareItems() {
		shareService = ShareServiceHelper.getService(this);

		// An image url from the extras takes precedence; otherwise the drawable id read in
		// onCreate is used.
		if (imageUrl == null) {
			image = new UMImage(this, imageId);
		} else {
			image = new UMImage(this, imageUrl);
		}

		for (int i = 0; i < 8; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Gives each label's text view a top margin of 20 pixels. All eight buttons are
			// adjusted, although only the first five receive labels and images below.
			params.setMargins(0, 20, 0, 0);
			shareButtons[i].getTextView().setLayoutParams(params);
		}

		shareButtons[0].setLabel("QQ空间", 13.0F, 0xFF514343);
		shareButtons[1].setLabel("QQ", 13.0F, 0xFF514343);
		shareButtons[2].setLabel("复制链接", 13.0F, 0xFF514343);
		shareButtons[3].setLabel("短信", 13.0F, 0xFF514343);
		shareButtons[4].setLabel("返回页面", 13.0F, 0xFF514343);

		
		shareButtons[0].setImageResource(R.drawable.share_qzone);
		shareButtons[1].setImageResource(R.drawable.share_qq);
		shareButtons[2].setImageResource(R.drawable.share_copy_url);
		shareButtons[3].setImageResource(R.drawable.share_sms);
		shareButtons[4].setImageResource(R.drawable.share_home);
		
		
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		// Stretches the window to cover the whole screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initButtons();
		setClickListeners();
		// getExtras returns null when the intent carries no extras, so callers must send some.
		// imageid is read only when imageurl is absent, and falls back to R.drawable.icon.
		Bundle extras = getIntent().getExtras();
		url = extras.getString("url");
		content = extras.getString("content");
		imageUrl = extras.getString("imageurl");
		title = extras.getString("title");
		if (imageUrl == null) {
			imageId = extras.getInt("imageid", R.drawable.icon);
		}
		setupShareItems();
		// RESULT_CANCELED is the only result set in this class.
		setResult(RESULT_CANCELED);

		// postListener is assigned last, but share clicks arrive only after onCreate returns, so
		// it is set before they read it.
		postListener = new SharePostListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click, even one that only closes the screen, first stores issharecircle as false
		// in the app preferences.
		MusicApplication.getInstance().getPrefs(this)
				.putBoolean("issharecircle", false);
		switch (v.getId()) {
		case R.id.share_qzone:
			shareToQZone(shareService, url, title, content, image);
			break;
		case R.id.share_qq:
			shareToQQ(shareService, url, title, content, image);
			break;
		case R.id.share_copy_url:
			copyToClipboard(title, url);
			break;
		case R.id.share_sms:
			shareBySms(shareService, url, title, image);
			break;
		// The home, mobMore and both holder buttons all just close the screen.
		case R.id.share_home:
		case R.id.share_mobMore:
			finish();
			break;
		case R.id.holder1:
			finish();
			break;
		case R.id.holder2:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up a handler in the share service by requestCode and forwards the result only when
		// one is found.
		com.umeng.socialize.sso.q ssoHandler = shareService.a().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch after finishing.
		finish();
		return true;
	}
}
