/*
 * Builds the map info view for a JGD by inflating the point text layout and filling its three text
 * rows with name, address and tel, and places it by projecting x and y into the map's spatial
 * reference.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.JGD;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

public class JgdInfoViewProvider implements ViewProvider {

	@Override
	public View createView(Context context, Object data) {
		View view = View.inflate(context, R.layout.layout_point_text, null);
		bindJgd(view, data, context);
		return view;
	}

	private void bindJgd(View view, Object data, Context context) {
		// Null or non-JGD data leaves the inflated layout's text untouched.
		if (data != null && data instanceof JGD) {
			JGD jgd = (JGD) data;
			TextView name = (TextView) view.findViewById(R.id.itemText1);
			TextView address = (TextView) view.findViewById(R.id.itemText2);
			TextView tel = (TextView) view.findViewById(R.id.itemText3);
			name.setText(jgd.getName());
			address.setText(jgd.getAddress());
			tel.setText(jgd.getTel());
		}
	}

	@Override
	public int getLayoutId() {
		return 2131100067;
	}

	@Override
	public void onSelected(Object datqa) {

	}

	@Override
	public Point toPoint(Object data, MapView map) {
		Point p = null;
		// Null data yields a null point; anything else is cast to JGD.
		if (data != null) {
			JGD jgd = (JGD) data;
			p = GeometryEngine.project(jgd.getX(), jgd.getY(),
					map.getSpatialReference());
		}
		return p;
	}

}
