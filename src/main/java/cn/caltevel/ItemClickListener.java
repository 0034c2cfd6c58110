/*
 * Callback for a tapped phone number; actionItems are the shared dialog choices that
 * BaseActivity.click shows.
 */
package cn.caltevel;

public interface ItemClickListener {

	public static final String[] actionItems = { "拨打电话", "复制" };
	
	public void click(String number);
}
