package cn.ibabyzone.model;

/**
 * 分类 / 专辑: 服务器的 category {id,title,picurl}.
 */
public class Category {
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
