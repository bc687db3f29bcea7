// Stand-in for the Umeng social SDK's share content (not on any registry): text, title and link
// of one post, set through the SDK's short names; the picture is accepted and dropped.
package com.umeng.socialize.media;

public class ShareContent {
	public String content;
	public String title;
	public String targetUrl;

	public void c(String content) {
		this.content = content;
	}

	public void a(String title) {
		this.title = title;
	}

	public void a(UMImage image) {
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The text a post carries: the content, then the link. */
	public String text() {
		return (content == null ? "" : content) + (targetUrl == null ? "" : "\n" + targetUrl);
	}
}
