/*
 * Two-list picker: the left list shows districts and the right one the docks of the district at
 * portAdapter.selectedIndex. refresh reloads the districts and fills the dock list.
 * PortItemClickListener changes the selection and calls refresh, and DockItemClickListener sends
 * the chosen dock to the callback. The title goes back with each choice, so the form can tell load
 * and unload ports apart.
 */
package cn.caltevel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.DistrictAdapter;
import cn.caltevel.adapter.DockAdapter;
import cn.caltevel.entity.District;
import cn.caltevel.utils.DensityUtils;

public class DockSelectDialog extends Dialog implements View.OnClickListener {
	
	ListView portList;
	
	ListView dockList;
	
	String title;
	
	TextView titleView;
	
	TextView closeButton;
	
	Context context;
	
	DistrictAdapter portAdapter;
	
	DockAdapter dockAdapter;
	
	AbstractPickerCallback callback;
	
	/**
	 * Name of the district whose docks are shown; refresh sets it, and it is put in front of the
	 * dock name on selection.
	 */
	String district;

	public DockSelectDialog(Context context, int theme, String title, 
			AbstractPickerCallback callback) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.callback = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dock_select_dialog);
		initViews();
	}
	
	public void showInActivity(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return ;
		}
		this.show();
		// Sizing happens after show, when the window exists. Width is screenX minus dpToPx(40) and
		// height is ScreenY minus dpToPx(60); if dpToPx(40) returns 80 on a 1080-wide screen, the
		// width is 1000.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = DensityUtils.dpToPx(getContext(), 40.0F);
		params.width = BaseActivity.screenX - params.width;
		params.height = DensityUtils.dpToPx(getContext(), 60.0F);
		params.height = BaseActivity.ScreenY - params.height;
		getWindow().setAttributes(params);
	}

	private void initViews() {
		closeButton = (TextView)findViewById(R.id.menubutton);
		closeButton.setOnClickListener(this);
		// Touches outside the window do not cancel it, which leaves the close button to dismiss
		// it.
		setCanceledOnTouchOutside(false);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(title);
		portList = (ListView)findViewById(R.id.portlist);
		portList.setOnItemClickListener(new PortItemClickListener(this));
		portAdapter = new DistrictAdapter(getContext());
		portList.setAdapter(portAdapter);
		dockList = (ListView)findViewById(R.id.docklist);
		dockList.setOnItemClickListener(new DockItemClickListener(this));
		// Starts with no docks; refresh supplies the docks of the selected district.
		dockAdapter = new DockAdapter(null, getContext());
		dockList.setAdapter(dockAdapter);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)portList.getLayoutParams();
		params.height = BaseActivity.ScreenY - DensityUtils.dpToPx(getContext(), 60.0F);
		params = (LinearLayout.LayoutParams)dockList.getLayoutParams();
		params.height = BaseActivity.ScreenY - DensityUtils.dpToPx(getContext(), 60.0F);
		refresh();
	}
	
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			dismiss();
		}
	}
	
	public void refresh() {
		portAdapter.refresh();
		int index = portAdapter.selectedIndex;
		// If the index is past the end of the list, district and docks keep their earlier values.
		if (portAdapter.getCount() > index) {
			District port = (District)portAdapter.getItem(index);
			district = port.getQu();
			dockAdapter.setDocks(port.getGklist());
		}
		portAdapter.notifyDataSetChanged();
		dockAdapter.notifyDataSetChanged();
	}
}
