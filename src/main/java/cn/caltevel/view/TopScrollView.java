/*
 * A ScrollView that tells an OnIndexChangedListener when its content leaves or returns to the top.
 * It calls onIndexChanged(2) on the first scroll away from 0 and onIndexChanged(1) on the return
 * to 0, logging each as a warning. Positions 0, 35, 60, 0 fire 2 once, then 1 once.
 */
package cn.caltevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.caltevel.utils.AppLogger;

public class TopScrollView extends ScrollView{

	public TopScrollView(Context context) {
		super(context);
	}

	public TopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	OnIndexChangedListener scrollListener;

	int lastScrollY = 0;
	
	public void setScrollListener(OnIndexChangedListener scrollListener){
		this.scrollListener = scrollListener;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// 变化--滚离顶部
		// 复原--回到顶部
		if (scrollY == 0){
			if (lastScrollY != 0 && scrollListener != null){
				scrollListener.onIndexChanged(1);
				AppLogger.logWarning(getClass().getSimpleName()+"复原");
			}
		}
		else if (scrollY > 0 && lastScrollY == 0){
			if (scrollListener != null){
				scrollListener.onIndexChanged(2);
				AppLogger.logWarning(getClass().getSimpleName()+"变化");
			}
		}
		// Updated even when no listener is set, so an edge crossed before setScrollListener is
		// lost, not replayed.
		lastScrollY = scrollY;
	}
}
