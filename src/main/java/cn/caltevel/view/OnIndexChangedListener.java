/*
 * A callback that receives a single integer index.
 */
package cn.caltevel.view;

public abstract interface OnIndexChangedListener {
	public abstract void onIndexChanged(int index);

}
