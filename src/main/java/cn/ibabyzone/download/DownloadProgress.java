/*
 * Holds a download's total and downloaded byte counts; only code in the download package can write
 * them.
 */
package cn.ibabyzone.download;

/**
 * 一首歌的下载进度 (字节).
 */
public class DownloadProgress {
	int fileSize;
	int completeSize;

	public int getFileSize() {
		return fileSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}
}
