package cn.callevia.music_bt;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One tool: its title and its page (extras "title", "url"). The built-in tools have no url.
 */
public class ToolPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_tool_page);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_fktitle);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}
}
