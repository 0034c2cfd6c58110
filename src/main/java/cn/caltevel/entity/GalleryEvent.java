/*
 * Event that carries a list of AisVessel objects in its public list field.
 */
package cn.caltevel.entity;

import java.util.List;

public class GalleryEvent {
	/**
	 * 游艇集合
	 */
	public List<AisVessel> list;
}
