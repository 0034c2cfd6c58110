/*
 * Toggles which list row is expanded. Tapping a row whose hidden detail layout is not showing
 * selects it, tapping an open row sets the selection to -1, and the adapter is refreshed either
 * way.
 */
package cn.caltevel.setting;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.R;

/**
 * @ClassName: ItemClickListener
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadManageFragment fragment;
	
	ItemClickListener(DownloadManageFragment fragment) {
		this.fragment=fragment;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        View one = v.findViewById(R.id.my_setting_item_hide_layout);
        if (!one.isShown()) { 
        	fragment.adapter.setSelectedIndex(pos);
        } else {
        	fragment.adapter.setSelectedIndex(-1);
        }
        
        fragment.adapter.notifyDataSetChanged();
    }
}
