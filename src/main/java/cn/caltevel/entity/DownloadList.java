package cn.caltevel.entity;

/**
 * 离线航道图 package (Gson, /rest/GetNewCjMapList). type is the stage code (lydm), page "1" a
 * cache map. downstatue is set locally, as MapFileUtils.updateItemView shows it.
 */
public class DownloadList {

	private String type;
	private String name;
	private String size;
	private String version;
	private String filename;
	private String url;
	private String page;
	private int downstatue;

	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getSize() {
		return size;
	}
	public String getVersion() {
		return version;
	}
	public String getFilename() {
		return filename;
	}
	public String getUrl() {
		return url;
	}
	public String getPage() {
		return page;
	}
	public int getDownstatue() {
		return downstatue;
	}
	public void setDownstatue(int downstatue) {
		this.downstatue = downstatue;
	}
}
