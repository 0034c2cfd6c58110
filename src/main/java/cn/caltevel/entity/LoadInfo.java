package cn.caltevel.entity;

/**
 * Total and completed size of a download.
 */
public class LoadInfo {

	private int fileSize;
	private int complete;
	private String url;

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}
}
