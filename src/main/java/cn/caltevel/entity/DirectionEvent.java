/*
 * Event object carrying one Dircetion value, LEFT or RIGHT, fixed at construction.
 */
package cn.caltevel.entity;

public class DirectionEvent {
	/**
	 * 方向枚举
	 */
	public static enum Dircetion{
		LEFT,
		RIGHT;
	}
	
	public Dircetion dir;
	public DirectionEvent(Dircetion dir){
		this.dir=dir;
	}

}
