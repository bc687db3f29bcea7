package cn.ibabyzone.model;

/**
 * 知识页顶部滚动的头条: 服务器的 headline {id,title,picurl}; 没有图片时 picUrl 为 "".
 */
public class Headline {
	private String id = "";
	private String title = "";
	private String picUrl = "";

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
