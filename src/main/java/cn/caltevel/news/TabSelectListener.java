package cn.caltevel.news;

/**
 * 点击当前已选中的Tab时，触发该事件
 *
 */
public interface TabSelectListener {
	/**
	 * @param position 被选中的Tab索引
	 */
	public void onTabSelected(int position);
}
