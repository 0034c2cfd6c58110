/*
 * Builds the info view for a Port and places it by projecting GKDLWZJD and GKDLWZWD into the map's
 * spatial reference. Binding writes only the name from GKMC and two labels from the string
 * resources hbh and hbfzq, and sets the visibility of several rows.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.Port;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

public class PortInfoViewProvider implements ViewProvider {

	@Override
	public View createView(Context context, Object data) {
		View view = View.inflate(context, R.layout.layout_pager_view_port,
				null);
		bindPort(view, data, context);
		return view;
	}

	private void bindPort(View view, Object data, Context context) {
		if (data != null && data instanceof Port) {
			Port navPort = (Port) data;
			TextView namet = (TextView) view.findViewById(2131099763);
			TextView tdraft = (TextView) view.findViewById(2131100012);
			TextView size = (TextView) view.findViewById(R.id.textSize);
			TextView tcargocapacity = (TextView) view
					.findViewById(R.id.textCargo);
			TextView thbht = (TextView) view.findViewById(R.id.textHBHT);
			TextView tthfzq = (TextView) view.findViewById(R.id.textTHFZQ);
			LinearLayout llhb = (LinearLayout) view.findViewById(R.id.llhbfzq);
			LinearLayout llzh = (LinearLayout) view.findViewById(R.id.llzhsm);
			// Visibility is set on every bind: textCargo and the llzhsm row are hidden and the
			// llhbfzq row is shown, so the result does not depend on how the layout declares them.
			tcargocapacity.setVisibility(View.GONE);
			llhb.setVisibility(View.VISIBLE);
			thbht.setText(context.getResources().getString(R.string.hbh));
			tthfzq.setText(context.getResources().getString(R.string.hbfzq));
			llzh.setVisibility(View.GONE);
			namet.setText(navPort.getGKMC());
		}
	}

	@Override
	public int getLayoutId() {
		return 2131100103;
	}

	@Override
	public void onSelected(Object data) {

	}

	@Override
	public Point toPoint(Object data, MapView map) {
		Point p = null;
		// Null data gives a null point; other data is cast to Port.
		if (data != null) {
			Port navPort = (Port) data;
			p = GeometryEngine.project(navPort.getGKDLWZJD(),
					navPort.getGKDLWZWD(), map.getSpatialReference());
		}
		return p;
	}
}
