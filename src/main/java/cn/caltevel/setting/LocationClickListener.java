/*
 * Opens the map at a downloaded map's stored bounds. The map name is read from the row's size text
 * view and its bounds string is looked up. When that string is non-empty, its first four
 * comma-separated numbers are passed to openMap.
 */
package cn.caltevel.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;

/**
 * @ClassName: LocationClickListener
 */
class LocationClickListener implements View.OnClickListener {
	final OfflineMapAdapter adapter;
	LocationClickListener(OfflineMapAdapter adapter) {
		this.adapter=adapter;
	}
	@Override
	public void onClick(final View paramView) {
		LinearLayout clickedView = (LinearLayout) paramView.getParent();
		LinearLayout localLinearLayout = (LinearLayout) clickedView.getParent();
		TextView nameText = ((TextView) localLinearLayout.findViewById(R.id.download_detal_size_textView));
		String urlstring = nameText.getText().toString();
		
		String boundsInfoString = DatabaseManager.getInstance(adapter.activity).getHDownlistBounds(urlstring);
		
		if(!boundsInfoString.equals("")){
            String[] bunds = boundsInfoString.split(",");
            // A bounds string with fewer than four parts or non-numeric parts throws inside the
            // try, so the click only prints the stack trace.
            try {
				adapter.openMap(Double.parseDouble(bunds[0]), Double.parseDouble(bunds[1]), Double.parseDouble(bunds[2]), Double.parseDouble(bunds[3]));
			} catch (Exception e) {
				e.printStackTrace();
			}           
		} 
		
	}

	
	
}
