/*
 * Holds one tool's data as a plain bean whose four text fields start as empty strings, so a tool
 * filled only partly reads back "" instead of null. setName writes the same field as setTitle.
 */
package cn.ibabyzone.model;

/**
 * 工具: 服务器的 tool {id,title,description,url,iconurl}; id 91-94 是程序自带的工具.
 * url 是工具页打开的网页, iconUrl 是列表里的图标.
 */
public class ToolItem {
	/**
	 * Stays 0 until setId is called; list code compares these ids to tell built-in tools from
	 * server tools.
	 */
	private int id;
	private String title = "";
	private String description = "";
	private String url = "";
	private String iconUrl = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 名称即标题
	public void setName(String name) {
		setTitle(name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
