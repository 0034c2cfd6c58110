package cn.caltevel.entity;

/**
 * Size and channel name of a maplist row.
 */
public class Displaylist {

	private int filesize;
	private String channelname;

	public Displaylist(int filesize, String channelname) {
		this.filesize = filesize;
		this.channelname = channelname;
	}

	public int getFilesize() {
		return filesize;
	}
	public String getChannelname() {
		return channelname;
	}
}
