/*
 * The pull axis, handed to loading layouts as their scroll direction.
 */
package cn.caltevel.pulltorefresh.library;

public enum Orientation {

	/**
	 * 拉动方向为垂直
	 *
	 */
	VERTICAL,

	/**
	 * 拉动方向为水平布局
	 *
	 */
	HORIZONTAL
};
