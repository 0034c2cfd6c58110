/*
 * Holds two positions, given once to the constructor, in public fields.
 */
package cn.caltevel.business;

public class DeletePointEvent {
	public int position;
	public int fragmentPosition;
	public DeletePointEvent(int p,int fp){
		position = p;
		fragmentPosition = fp;
	}
}
