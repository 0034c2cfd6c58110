/*
 * Contract for turning a data object into a view, a layout id, a selection action and a point on
 * an Esri MapView.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

public interface ViewProvider {

	public View createView(Context context, Object data);
	
	public int getLayoutId();
	
	public void onSelected(Object data);
	
	public Point toPoint(Object data, MapView mv);
}
