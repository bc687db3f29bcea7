package cn.ibabyzone.model;

/**
 * 歌曲: 服务器的 song {id,title,duration "mm:ss",url}; 播放列表的元素.
 */
public class Song {
	private String id = "";
	private String title = "";
	private String duration = "00:00";
	private String url = "";
	private boolean playing;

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

	// "mm:ss"
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	// 下载与进度条用的键, 即歌曲id
	public String getKey() {
		return id;
	}

	// 音频文件地址, Downloader 从这里下载
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	// 播放列表以歌曲为 HashMap 键, 重新载入的列表也要对得上, 所以按 id 比较
	@Override
	public boolean equals(Object o) {
		return o instanceof Song && id.equals(((Song) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
