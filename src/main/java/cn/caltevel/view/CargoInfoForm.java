/*
 * Builds the cargo-posting form. inflate loads the layout and binds the fields, and the pickers
 * report back through notifyChoice and isSelectable. showDialog checks the form and passes a
 * one-line summary and a multi-line detail text to a ResultCallback. Photo paths live in a
 * PhotoGridAdapter that onSelect creates, so onSelect must run before setClickListener, setItems,
 * getItems, showDialog, saveState or restoreState. The load port's dock id is kept as the tag of
 * loadPortText, so it moves with that view through notifyChoice, saveState and restoreState.
 */
package cn.caltevel.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cn.caltevel.R;
import cn.caltevel.adapter.PhotoGridAdapter;

public class CargoInfoForm extends AbstractPickerCallback {
	
	EditText cargoNameInput;
	
	RelativeLayout typeLayout;
	
	TextView typeText;
	
	TextView typeLabel;
	
	EditText weightInput;
	
	RelativeLayout loadTimeLayout;
	
	TextView loadTimeText;
	
	TextView loadTimeLabel;
	
	RelativeLayout loadPortLayout;
	
	TextView loadPortLabel;
	
	TextView loadPortText;
	
	RelativeLayout unloadPortLayout;
	
	TextView unloadPortLabel;
	
	TextView unloadPortText;
	
	EditText contactInput;
	
	EditText remarkInput;
	
	EditText priceInput;
	
	View rootView;
	
	GridView itemGrid;
	
	/**
	 * Holds the selected photo paths; it is assigned by onSelect, and every method that uses it
	 * depends on that having run.
	 */
	PhotoGridAdapter selectedAdapter;
	
	/**
	 * City half of the chosen load port, taken from the text before the comma in notifyChoice; it
	 * appears in both texts built by showDialog.
	 */
	TextView loadCityText;
	
	TextView unloadCityText;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.add_cargo_info, container, false);
		// Binding has to follow inflation because every lookup goes through rootView.
		bindViews();
	}
	
	private void bindViews() {
		itemGrid = (GridView)rootView.findViewById(R.id.item_grid);
		cargoNameInput = (EditText)rootView.findViewById(R.id.ship_input);
		typeLayout = (RelativeLayout)rootView.findViewById(R.id.cargo_type_panel);
		typeText = (TextView)rootView.findViewById(R.id.cargo_type_text);
		weightInput = (EditText)rootView.findViewById(R.id.weight_input);
		loadTimeLayout = (RelativeLayout)rootView.findViewById(R.id.loading_time_panel);
		loadTimeText = (TextView)rootView.findViewById(R.id.loading_time_text);
		loadPortLayout = (RelativeLayout)rootView.findViewById(R.id.loading_port_panel);
		loadPortText = (TextView)rootView.findViewById(R.id.loading_port_text);
		unloadPortLayout = (RelativeLayout)rootView.findViewById(R.id.unloading_port_panel);
		unloadPortText = (TextView)rootView.findViewById(R.id.unloading_port_text);
		contactInput = (EditText)rootView.findViewById(R.id.contact_input);
		remarkInput = (EditText)rootView.findViewById(R.id.remark_input);
		remarkInput.setOnTouchListener(new CargoRemarkTouchListener(this));
		
		typeLabel = (TextView)rootView.findViewById(R.id.type_label);
		loadTimeLabel = (TextView)rootView.findViewById(R.id.time_label);
		loadPortLabel = (TextView)rootView.findViewById(R.id.loading_port_label);
		unloadPortLabel = (TextView)rootView.findViewById(R.id.unloading_port_label);
		
		priceInput = (EditText)rootView.findViewById(R.id.price_input);
		loadCityText = (TextView)rootView.findViewById(R.id.loading_city);
		unloadCityText = (TextView)rootView.findViewById(R.id.unloading_city);
	}

	@Override
	public View getView() {
		return rootView;
	}
	
	/**
	 * Required fields are checked in a fixed order, and only the first empty one is reported by
	 * toast, with no callback. For example, an empty name plus an empty weight shows just the name
	 * hint. Price and remark are optional and add a line only when non-empty.
	 */
	@Override
	public void showDialog(Context context, int category, ResultCallback callback) {
		String cargoName = cargoNameInput.getText().toString();
		String type = typeText.getText().toString();
		String weight = weightInput.getText().toString();
		String price = priceInput.getText().toString();
		String loadTime = loadTimeText.getText().toString();
		String startPort = loadPortText.getText().toString();
		String endPort = unloadPortText.getText().toString();
		String contact = contactInput.getText().toString();
		String remark = remarkInput.getText().toString();
		if (TextUtils.isEmpty(cargoName)) {
			showToast(context, context.getResources().getString(R.string.cargo_name_hint));
		} else if (TextUtils.isEmpty(type)) {
			showToast(context, context.getResources().getString(R.string.cargo_type_hint));
		} else if (TextUtils.isEmpty(weight)) {
			showToast(context, context.getResources().getString(R.string.cargo_weight_hint));
		} else if (TextUtils.isEmpty(loadTime)) {
			showToast(context, context.getResources().getString(R.string.cargo_loading_time));
		} else if (TextUtils.isEmpty(startPort)) {
			showToast(context, context.getResources().getString(R.string.cargo_loading_port));
		} else if (TextUtils.isEmpty(endPort)) {
			showToast(context, context.getResources().getString(R.string.cargo_unloading_port));
		} else if (TextUtils.isEmpty(contact)) {
			showToast(context, context.getResources().getString(R.string.cargo_contactway_hint));
		} else {
			// The tag was set by notifyChoice or restoreState when the load port was chosen.
			String dockId = loadPortText.getTag().toString();
			StringBuffer bf1 = new StringBuffer();
			// Summary line; for example, cities A and B, type coal and weight 500 give A->B  coal
			// 500吨.
			bf1.append(loadCityText.getText().toString() + "->" + unloadCityText.getText().toString() + "  ");
			bf1.append(type + "  " + weight + "吨");
			StringBuffer bf2 = new StringBuffer();
			// One labelled line per field, with ports shown as city(port). The contact line has no
			// trailing newline, so the optional remark brings its own leading one.
			bf2.append("货物名称：" + cargoName + "\n");
			bf2.append("货物类型：" + type + "\n");
			bf2.append("货物重量：" + weight + "吨\n");
			if (!TextUtils.isEmpty(price)) {
				bf2.append("最高限价：" + price + "元/吨\n");
			}
			bf2.append("装货时间：" + loadTime + "\n");
			bf2.append("装货港：" + loadCityText.getText().toString() + "(" + startPort + ")\n");
			bf2.append("卸货港：" + unloadCityText.getText().toString() + "(" + endPort + ")\n");
			bf2.append("联系方式：" + contact);
			if (!TextUtils.isEmpty(remark)) {
				bf2.append("\n备注：" + remark);
			}
			// Besides both texts, the callback gets the photo paths, the caller's category, the
			// dock id and the raw load-time text.
			callback.onResult(bf1.toString(), bf2.toString(), selectedAdapter.getPaths(), 
					category, dockId, loadTime);
		}
	}
	
	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * One listener serves all four picker panels and the photo grid's add button, so it has to
	 * tell them apart by the clicked view.
	 */
	@Override
	public void setClickListener(View.OnClickListener listener) {
		typeLayout.setOnClickListener(listener);
		loadTimeLayout.setOnClickListener(listener);
		loadPortLayout.setOnClickListener(listener);
		unloadPortLayout.setOnClickListener(listener);
		selectedAdapter.setAddClickListener(listener);
	}
	
	/**
	 * Type and load time are matched against the on-screen label texts, and the two port dialogs
	 * by their literal titles. A port result X,Y sets the city to X and the port to Y. A result
	 * with no comma changes neither, yet the load port's dock id tag is still replaced. The unload
	 * port's dock id is not kept.
	 */
	@Override
	public void notifyChoice(String result, String title, String dockId) {
		if (title.equals(typeLabel.getText().toString())) {
			typeText.setText(result);
		} else if (title.equals(loadTimeLabel.getText().toString())) {
			loadTimeText.setText(result);
		} else if (title.equals("装货港")) {
			loadPortText.setTag(dockId);
			String[] strs = result.split(",");
			if (strs != null && strs.length > 1) {
				loadCityText.setText(strs[0]);
				loadPortText.setText(strs[1]);
			}
		} else if (title.equals("卸货港")) {
			String[] strs = result.split(",");
			if (strs != null && strs.length > 1) {
				unloadCityText.setText(strs[0]);
				unloadPortText.setText(strs[1]);
			}
		}
	}
	
	/**
	 * Only times not before now are accepted, so a time equal to now still passes. An accepted
	 * time is written to the load-time field as yyyy-MM-dd HH:mm.
	 */
	@Override
	public boolean isSelectable(long millis) {
		long now = new Date().getTime();
		if (now > millis) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String myTime = format.format(new Date(millis));
		loadTimeText.setText(myTime);
		return true;
	}
	
	@Override
	public void setItems(ArrayList<String> list) {
		selectedAdapter.setPaths(list);
		selectedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces any earlier adapter, and with it the earlier photo list, with a fresh one built for
	 * the given position.
	 */
	@Override
	public void onSelect(Context context, int position) {
		selectedAdapter = new PhotoGridAdapter(context, position);
		itemGrid.setAdapter(selectedAdapter);
	}
	
	@Override
	public ArrayList<String> getItems() {
		return selectedAdapter.getPaths();
	}
	
	/**
	 * Uses the keys saveState writes; when no dock id was stored, the current tag is left as it
	 * is.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		ArrayList<String> selectedList = savedInstanceState.getStringArrayList("selectedList");
		String type = savedInstanceState.getString("type");
		String time = savedInstanceState.getString("time");
		String sp = savedInstanceState.getString("sp");
		String ep = savedInstanceState.getString("ep");
		String dockid = savedInstanceState.getString("dockid");
		String scity = savedInstanceState.getString("scity");
		String ecity = savedInstanceState.getString("ecity");
		selectedAdapter.setPaths(selectedList);
		selectedAdapter.notifyDataSetChanged();
		typeText.setText(type);
		loadTimeText.setText(time);
		loadPortText.setText(sp);
		unloadPortText.setText(ep);
		loadCityText.setText(scity);
		unloadCityText.setText(ecity);
		if (dockid != null) {
			loadPortText.setTag(dockid);
		}
	}
	
	/**
	 * Stores the photo paths and only the picker-filled texts; typed inputs such as name, weight
	 * and contact are not written here.
	 */
	@Override
	public void saveState(Bundle outState) {
		outState.putStringArrayList("selectedList", selectedAdapter.getPaths());
		outState.putString("type", typeText.getText().toString());
		outState.putString("time", loadTimeText.getText().toString());
		outState.putString("sp", loadPortText.getText().toString());
		outState.putString("ep", unloadPortText.getText().toString());
		outState.putString("scity", loadCityText.getText().toString());
		outState.putString("ecity", unloadCityText.getText().toString());
		if (loadPortText.getTag() != null) {
			outState.putString("dockid", loadPortText.getTag().toString());
		}
	}
}
