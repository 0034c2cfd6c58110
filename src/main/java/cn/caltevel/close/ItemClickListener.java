/*
 * Opens MapActivity for a tapped row and passes that row's adapter item as the extra "obj".
 */
package cn.caltevel.close;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.map.MapActivity;

import java.io.Serializable;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final NearbyFragment fragment;

	ItemClickListener(NearbyFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter's items: position 1 reads item 0.
		Object o = fragment.adapter.getItems().get(position - 1);
		Intent intent = new Intent(fragment.activity,MapActivity.class);
		// If a MapActivity is already on the back stack, the activities above it are cleared
		// instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("obj", (Serializable)o);
		fragment.startActivity(intent);

	}
}
