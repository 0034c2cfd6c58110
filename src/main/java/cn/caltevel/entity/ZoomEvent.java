/*
 * An event carrying a single zoom flag, false unless set.
 */
package cn.caltevel.entity;

public class ZoomEvent {
	public boolean zoom = false;

}
