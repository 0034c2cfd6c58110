/*
 * Opens a tapped search result. A vessel opens NewBoatDetailActivity keyed by its MMSI. Any other
 * result goes back to MapActivity as the "obj" extra, with CLEAR_TOP so that activities above an
 * existing MapActivity are closed.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.AisVessel;

import java.io.Serializable;

class SearchRMap1ResultClickListener implements AdapterView.OnItemClickListener {
		final SearchRMap1Activity activity;
		SearchRMap1ResultClickListener(SearchRMap1Activity activity) {
			this.activity = activity;
		}		
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg2) {
			// Adapter positions are one ahead of results, so position 1 reads results index 0.
			Object obj = activity.results.get(position - 1);
			if (obj instanceof AisVessel) {
				AisVessel ys = (AisVessel) obj;
				Intent intent = new Intent(activity.context,
						NewBoatDetailActivity.class);
				intent.putExtra("mmsi", ys.getMmsi());
				activity.context.startActivity(intent);
			} else {
				Intent intent = new Intent(activity.context,MapActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Non-vessel results must be Serializable for this cast to succeed.
				intent.putExtra("obj", (Serializable)obj);
				activity.startActivity(intent);
			}
			
		}
	}
