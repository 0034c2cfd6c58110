/*
 * Selects the tapped district, reloads the dialog's dock list for it, and scrolls that list to the
 * top when it has entries.
 */
package cn.caltevel.view;

import android.view.View;
import android.widget.AdapterView;

class PortItemClickListener implements AdapterView.OnItemClickListener {

	final DockSelectDialog owner;
	
	PortItemClickListener(DockSelectDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.portAdapter.selectedIndex = position;
		owner.refresh();
		if (owner.dockAdapter.getCount() > 0) {
			owner.dockList.setSelection(0);
		}
	}
}
