/*
 * Opens InfromDetaileActivity for the clicked information item, passing its source link, the
 * fragment's tab type and the inform flag, which together select the detail page's title.
 */
package cn.caltevel.inform;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InformItemClickListener implements AdapterView.OnItemClickListener {
	
	final InformFragment fragment;

	InformItemClickListener(InformFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// List positions run one ahead of informList: position 1 reads informList[0].
		String xwlj = fragment.informList.get(position - 1).getSource();

		Intent intent = new Intent(fragment.getActivity(),
				InfromDetaileActivity.class);
		intent.putExtra("position", fragment.type);
		intent.putExtra("xwlj", xwlj);
		intent.putExtra("inform", true);
		fragment.startActivity(intent);

	}
}
