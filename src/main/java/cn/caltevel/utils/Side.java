/*
 * Positions that the ViewBitmaps switches use to order and orient the icon and the text.
 */
package cn.caltevel.utils;

public enum Side {
    RIGHT,
    LEFT,
    TOP,
    BOTTOM;
}
