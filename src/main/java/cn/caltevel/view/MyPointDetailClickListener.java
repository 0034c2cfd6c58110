/*
 * Passes the bound point to the hosting MapActivity's editPoint; the context must be a MapActivity
 * or the cast throws, and a null point ignores clicks.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.map.MapActivity;

/**
 * 编辑按钮点击事件
 */
class MyPointDetailClickListener implements View.OnClickListener{
	
	private final Context context;
	private final MyPoint point;
	
	MyPointDetailClickListener(MyPoint point, Context context){
		this.point = point;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		if(point != null){
			((MapActivity)context).editPoint(point);
		}
	}
	
}
