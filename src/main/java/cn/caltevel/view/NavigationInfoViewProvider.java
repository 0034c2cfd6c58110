/*
 * Builds the info view for a Navigation record by filling five text views from HBZWMC, HBZL with
 * FJLX, DZ, DYS and TJSJ, and places it by projecting JD and WD into the map's spatial reference.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.Navigation;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

public class NavigationInfoViewProvider implements ViewProvider {

	@Override
	public View createView(Context context, Object data) {
		View view = View.inflate(context, R.layout.layout_pager_view_nav, null);
		bindNavigation(view, data, context);
		return view;
	}

	private void bindNavigation(View view, Object data, Context context) {
		// Null or non-Navigation data leaves the layout as it was inflated.
		if (data != null && data instanceof Navigation) {
			Navigation nav = (Navigation) data;
			TextView namet = (TextView) view.findViewById(R.id.textNavName);
			TextView ntypet = (TextView) view.findViewById(R.id.textNavType);
			TextView address = (TextView) view.findViewById(R.id.textAddress);
			TextView voltage = (TextView) view.findViewById(R.id.textVoltage);
			TextView timet = (TextView) view.findViewById(2131099812);
			namet.setText(nav.getHBZWMC());
			// HBZL and FJLX share one line with four spaces between them, for example "A    B"; a
			// null field shows as the text null.
			ntypet.setText(nav.getHBZL() + "    " + nav.getFJLX());
			address.setText(nav.getDZ());
			voltage.setText(nav.getDYS());
			timet.setText(nav.getTJSJ());
		}
	}

	@Override
	public int getLayoutId() {
		return 2131100042;
	}

	@Override
	public void onSelected(Object data) {

	}

	@Override
	public Point toPoint(Object data, MapView map) {
		Point p = null;
		// Null data gives a null point; other data is cast to Navigation.
		if (data != null) {
			Navigation nav = (Navigation) data;
			p = GeometryEngine.project(nav.getJD(), nav.getWD(),
					map.getSpatialReference());
		}
		return p;
	}

}
