package cn.caltevel.news;

import android.support.v4.view.ViewPager;

/**
 * 定义一个类型别名
 *
 */
public interface NewsPageChangeListener extends ViewPager.OnPageChangeListener {

}
