/*
 * Declares a single conversion from a list position to an int index, left to implementers.
 */
package cn.caltevel.adapter;

public interface IndexMapper {
    public int toIndex(int position);
}
