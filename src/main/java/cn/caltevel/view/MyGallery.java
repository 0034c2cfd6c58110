/*
 * A Gallery that ignores flings and scales horizontal drags by 1.4, so a 10 pixel drag moves the
 * items 14 pixels while vertical distance passes through unchanged.
 */
package cn.caltevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		//屏蔽掉fling命令，什么都不做
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		//修改拖动速度值
		return super.onScroll(e1, e2, distanceX * 1.4f, distanceY);
	}
	
}
