package cn.caltevel.entity;

/**
 * 资讯 (Gson, NewEvent.gglist). time is milliseconds; importance 2/3 shows a marker; source is
 * the page opened on a click.
 */
public class News {

	private String title;
	private String context;
	private String smallpicturename;
	private long time;
	private int importance;
	private String source;

	public String getTitle() {
		return title;
	}
	public String getContext() {
		return context;
	}
	public String getSmallpicturename() {
		return smallpicturename;
	}
	public long getTime() {
		return time;
	}
	public int getImportance() {
		return importance;
	}
	public String getSource() {
		return source;
	}
}
