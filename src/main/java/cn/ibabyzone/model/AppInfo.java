package cn.ibabyzone.model;

/**
 * 推荐应用: 服务器的 app {id,name,description,picurl}.
 */
public class AppInfo {
	private String id = "";
	private String name = "";
	private String description = "";
	private String picUrl = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
