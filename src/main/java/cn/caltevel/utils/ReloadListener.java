/*
 * Callback that TipView.onClick calls when the user asks to retry a load.
 */
package cn.caltevel.utils;

public interface ReloadListener {

	void reLoad();
}
