/*
 * Sends the tapped dock to the dialog's callback as district,dock name, with the dialog title and
 * the dock id, then closes the dialog; the forms split on that comma.
 */
package cn.caltevel.view;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Dock;

class DockItemClickListener implements AdapterView.OnItemClickListener {

	final DockSelectDialog owner;
	
	DockItemClickListener(DockSelectDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Dock dock = (Dock)owner.dockAdapter.getItem(position);
		owner.callback.notifyChoice(owner.district + "," + dock.getMt(), 
				owner.title, dock.getId());
		owner.dismiss();
	}
}
