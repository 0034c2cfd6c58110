/*
 * Builds the info view for a MyPoint: title and content fill two text views, and the detail and
 * delete buttons get listeners that pass the point to the hosting MapActivity's editPoint and
 * deletePoint. toPoint uses lng and lat directly as x and y, without projecting them into the
 * map's spatial reference.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.MyPoint;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

public class MyPointInfoViewProvider implements ViewProvider{

	@Override
	public View createView(Context context, Object data) {
		View view = View.inflate(context, R.layout.layout_pager_view_mypoint, null);
		bindMyPoint(view, data, context);
		return view;
	}
	
	private void bindMyPoint(View view, Object data, Context context) {
		// Null or non-MyPoint data leaves the text unset and both buttons without listeners.
		if (data != null && data instanceof MyPoint) {
			MyPoint point = (MyPoint) data;
			TextView title = (TextView) view
					.findViewById(R.id.textMypointTitle);
			TextView content = (TextView) view
					.findViewById(R.id.textMyPointContent);
			TextView buttonDetail = (TextView) view
					.findViewById(R.id.buttonMyPointDetail);
			TextView buttonDelete = (TextView) view
					.findViewById(R.id.buttonMyPointDelete);
			title.setText(point.getTitle());
			content.setText(point.getContent());
			buttonDetail.setOnClickListener(new MyPointDetailClickListener(
					point, context));
			buttonDelete.setOnClickListener(new MyPointActionClickListener(
					point, context));
		}
	}

	@Override
	public int getLayoutId() {
		return 2131100047;
	}

	@Override
	public void onSelected(Object data) {

	}

	@Override
	public Point toPoint(Object data, MapView map) {
		Point p = null;
		// Null data gives a null point; other data is cast to MyPoint.
		if (data != null) {
			MyPoint point = (MyPoint) data;
			p = new Point(point.getLng(), point.getLat());
		}
		return p;
	}

}
