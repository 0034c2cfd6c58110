/*
 * Applies a choice from the point-type dialog to the edit activity, updating both the shown type
 * name and the stored type code.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.content.DialogInterface;

class PickItemListener implements DialogInterface.OnClickListener {
	final ShowPickerListener parent;


	PickItemListener(ShowPickerListener showPickerListener) {
		parent=showPickerListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int index) {
		// The same index is used for R.array.pointtypes and R.array.types, so both arrays must
		// list the types in the same order and have equal length.
		String types[] = parent.activity.getResources().getStringArray(R.array.pointtypes);
		parent.activity.typeText.setText(types[index]);
		parent.activity.pointType = parent.activity.getResources()
				.getIntArray(R.array.types)[index];
	}
}
