/*
 * Passes the bound point to the hosting MapActivity's deletePoint; the context must be a
 * MapActivity or the cast throws, and a null point makes clicks do nothing.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.map.MapActivity;

/**
 * 删除按钮点击事件
 */
class MyPointActionClickListener implements View.OnClickListener{
	
	private final Context context;
	private final MyPoint point;
	
	MyPointActionClickListener(MyPoint point, Context context){
		this.point = point;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		if(point != null){
			((MapActivity)context).deletePoint(point);
		}
	}
	
}
