package cn.caltevel.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.WaterStation;
import cn.caltevel.map.MapActivity;

class NewsWaterListItemClickListener implements AdapterView.OnItemClickListener {

	final NewsWaterList outer;

	NewsWaterListItemClickListener(NewsWaterList newsWaterList) {
		outer = newsWaterList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		// Only data type 0 opens the map; clicks in other data types do nothing.
		if (outer.dataType == 0) {

			// Subtracting one maps list row 1 to waterStations index 0, so the list carries one
			// row ahead of the results.
			WaterStation ws = (WaterStation) outer.waterStations
					.get(position - 1);
			Intent intent = new Intent(outer.mContext, MapActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("obj", ws);
			outer.startActivity(intent);

		}

	}
}
