/*
 * Holds one row of a downloadable-map list as values fixed by the constructor. filesize is an int
 * and the other five columns are strings. Nothing here parses or checks them, and there are no
 * setters.
 */
package cn.caltevel.entity;

/**
 * A row of table maplist: WJDX, LYDM, SDMC, LXDTMC, WJLJ, WJSCSJ of the map list reply.
 */
public class Downlist {

	private int filesize;
	private String information;
	private String channelname;
	private String filename;
	private String downloadlink;
	private String time;

	public Downlist(int filesize, String information, String channelname, String filename,
			String downloadlink, String time) {
		this.filesize = filesize;
		this.information = information;
		this.channelname = channelname;
		this.filename = filename;
		this.downloadlink = downloadlink;
		this.time = time;
	}

	public int getFilesize() {
		return filesize;
	}
	public String getInformation() {
		return information;
	}
	public String getChannelname() {
		return channelname;
	}
	public String getFilename() {
		return filename;
	}
	public String getDownloadlink() {
		return downloadlink;
	}
	public String getTime() {
		return time;
	}
}
