/*
 * Watches focus changes for NewsFragment but only marks it dirty; the reload happens later, in
 * setUserVisibleHint, when the tab becomes visible.
 */
package cn.caltevel.news;

import android.database.ContentObserver;
import android.os.Handler;

class NewsFragmentContentObserver extends ContentObserver {
	
	final NewsFragment outer;
	
	public NewsFragmentContentObserver(NewsFragment newsFragment,Handler handler) {
        super(handler);
        outer = newsFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // 标记数据已变化，页面可见时刷新
    	outer.dirty = true;
        super.onChange(selfChange);
    }
    
}
