package cn.ibabyzone.model;

/**
 * 文章: 服务器的 article {id,title,summary,picurl,content(HTML),weekly}. 列表里的文章没有 content.
 */
public class Article {
	private String id = "";
	private String title = "";
	private String summary = "";
	private String picUrl = "";
	private String content = "";
	private boolean weekly;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	// HTML 正文
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// 是否周刊文章
	public boolean isWeekly() {
		return weekly;
	}

	public void setWeekly(boolean weekly) {
		this.weekly = weekly;
	}
}
