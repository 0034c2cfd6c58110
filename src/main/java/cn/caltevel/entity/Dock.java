package cn.caltevel.entity;

/**
 * 码头 of a District (Gson).
 */
public class Dock {

	private String id;
	private String mt;

	public String getId() {
		return id;
	}
	public String getMt() {
		return mt;
	}
}
