package cn.caltevel.entity;

/**
 * A row of table hdownload_list (downloaded maps); urlstring holds the map name.
 */
public class HDownlist {

	private String time;
	private String urlstring;
	private String filename;
	private String filesize;

	public HDownlist(String time, String urlstring, String filename, String filesize) {
		this.time = time;
		this.urlstring = urlstring;
		this.filename = filename;
		this.filesize = filesize;
	}

	public String getTime() {
		return time;
	}
	public String getUrlstring() {
		return urlstring;
	}
	public String getFilename() {
		return filename;
	}
	public String getFilesize() {
		return filesize;
	}
}
