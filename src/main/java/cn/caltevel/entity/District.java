package cn.caltevel.entity;

import java.util.List;

/**
 * 辖区 with its docks (Gson, /diary/mtmsg).
 */
public class District {

	private String qu;
	private List<Dock> gklist;

	public String getQu() {
		return qu;
	}
	public List<Dock> getGklist() {
		return gklist;
	}
}
