/*
 * Reports the tapped item's string with the dialog title as name and a null unit, then dismisses;
 * without a callback a tap does nothing and the dialog stays open.
 */
package cn.caltevel.view;

import android.view.View;
import android.widget.AdapterView;

class ListPickerItemClickListener implements AdapterView.OnItemClickListener{
	
	final ListPickerDialog dialog;
	
	ListPickerItemClickListener(ListPickerDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(dialog.callback!=null){
			dialog.callback.notifyChoice(dialog.adapter.getItem(position).toString(),dialog.title,null);
			dialog.dismiss();
		}
	}
}
