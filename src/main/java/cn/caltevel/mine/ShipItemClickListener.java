/*
 * Opens a screen for a tapped row in the ship list activity's boats list. An AIS vessel opens boat
 * detail by its MMSI, and any other item is passed whole to the map screen.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.map.MapActivity;
import cn.caltevel.map.NewBoatDetailActivity;

import java.io.Serializable;

class ShipItemClickListener implements AdapterView.OnItemClickListener {
	final ShipListActivity activity;
	ShipItemClickListener(ShipListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of the boats indexes, hence position - 1.
		Object obj = activity.boats.get(position - 1);
		if(obj instanceof AisVessel) {
			AisVessel boat = (AisVessel)obj;
			Intent intent = new Intent(activity.mContext, NewBoatDetailActivity.class);
			intent.putExtra("mmsi", boat.getMmsi());
			activity.mContext.startActivity(intent);
		}else{
			Intent intent = new Intent(activity.mContext, MapActivity.class);
			// CLEAR_TOP brings back an existing map screen in the task rather than stacking a new
			// one. A non-vessel item must be Serializable, or the cast throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("obj", (Serializable)obj);
			activity.startActivity(intent);
		}
	}
}
