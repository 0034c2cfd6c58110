/*
 * Callback that receives the position of a type chosen from a list.
 */
package cn.caltevel.group;

public interface OnTypeSelectedListener {
    void onTypeSelected(int position);
}
