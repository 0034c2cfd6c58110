/*
 * Builds the ship-posting form. inflate loads the layout and binds its fields, the picker panels
 * share one click listener, and picker results come back through notifyChoice and isSelectable.
 * showDialog checks the required fields and passes a short summary and a detail text to the
 * ResultCallback, with no photo paths and no dock id. saveState and restoreState keep only the
 * four picker-filled texts, under matching keys.
 */
package cn.caltevel.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.caltevel.R;

public class ShipInfoForm extends AbstractPickerCallback {
	
	EditText shipNameInput;

	EditText shipLengthInput;
	
	EditText shipWidthInput;
	
	EditText shipWeightInput;
	
	View rootView;
	
	EditText remarkInput;
	
	RelativeLayout typeLayout;
	
	TextView typeLabel;
	
	TextView typeText;
	
	RelativeLayout portLayout;
	
	TextView portLabel;
	
	TextView portText;
	
	RelativeLayout timeLayout;
	
	TextView timeLabel;
	
	TextView timeText;
	
	/**
	 * City part of the chosen waiting port; it appears in both texts.
	 */
	TextView cityText;
	
	View.OnClickListener clickListener;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.add_ship_info, container, false);
		bindViews();
	}
	
	private void bindViews() {
		shipNameInput = (EditText)rootView.findViewById(R.id.ship_input);
		shipLengthInput = (EditText)rootView.findViewById(R.id.length_input);
		shipWidthInput = (EditText)rootView.findViewById(R.id.width_input);
		shipWeightInput = (EditText)rootView.findViewById(R.id.weight_input);
		typeLayout = (RelativeLayout)rootView.findViewById(R.id.ship_panel);
		typeText = (TextView)rootView.findViewById(R.id.ship_text);
		portLayout = (RelativeLayout)rootView.findViewById(R.id.port_panel);
		portText = (TextView)rootView.findViewById(R.id.port_text);
		remarkInput = (EditText)rootView.findViewById(R.id.remark_input);
		remarkInput.setOnTouchListener(new ShipRemarkTouchListener(this));
		typeLabel = (TextView)rootView.findViewById(R.id.type_label);
		portLabel = (TextView)rootView.findViewById(R.id.port_label);
		timeLayout = (RelativeLayout)rootView.findViewById(R.id.time_panel);
		timeText = (TextView)rootView.findViewById(R.id.time_text);
		timeLabel = (TextView)rootView.findViewById(R.id.time_label);
		cityText = (TextView)rootView.findViewById(R.id.city_text);
	}

	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * Fields are checked in the order name, type, weight, length, width, port, time; only the
	 * first empty one is reported by toast, and the callback is skipped. The optional remark is
	 * read only after every check passes.
	 */
	@Override
	public void showDialog(Context context, int category, ResultCallback callback) {
		String name = shipNameInput.getText().toString();
		String length = shipLengthInput.getText().toString();
		String width = shipWidthInput.getText().toString();
		String weight = shipWeightInput.getText().toString();
		String typeStr = typeText.getText().toString();
		String portStr = portText.getText().toString();
		String timeStr = timeText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToast(context, context.getResources().getString(R.string.ship_name_hint));
		}
		else if (TextUtils.isEmpty(typeStr)) {
			showToast(context, context.getResources().getString(R.string.ship_type_hint));
		}
		else if (TextUtils.isEmpty(weight)) {
			showToast(context, "请输入载重吨");
		}
		else if (TextUtils.isEmpty(length)) {
			showToast(context, context.getResources().getString(R.string.ship_length_hint));
		}
		else if (TextUtils.isEmpty(width)) {
			showToast(context, context.getResources().getString(R.string.ship_width_hint));
		}
		else if (TextUtils.isEmpty(portStr)) {
			showToast(context, context.getResources().getString(R.string.ship_transport_port_hint));
		}
		else if (TextUtils.isEmpty(timeStr)) {
			showToast(context, context.getResources().getString(R.string.ship_transport_time));
		}
		else {
			String remark = remarkInput.getText().toString();
			StringBuffer bf1 = new StringBuffer();
			// Three-line summary of type, weight in tons and city, with no trailing newline.
			bf1.append("船舶类型：" + typeStr + "\n");
			bf1.append("载重吨：" + weight + "吨\n");
			bf1.append("待运城市：" + cityText.getText().toString());
			StringBuffer bf2 = new StringBuffer();
			// Each field gets its own line, with lengths in metres and the port shown as
			// city(port); the remark follows a newline only when present.
			bf2.append("船名：" + name + "\n");
			bf2.append("船舶类型：" + typeStr + "\n");
			bf2.append("载重吨：" + weight + "吨\n");
			bf2.append("船长：" + length + "米\n");
			bf2.append("船宽：" + width + "米\n");
			bf2.append("待运港：" + cityText.getText().toString() + "(" + portStr + ")\n");
			bf2.append("待运日期：" + timeStr);
			if (!TextUtils.isEmpty(remark)) {
				bf2.append("\n");
				bf2.append("备注：" + remark);
			}
			// Null photo list and dock id, since this form collects neither.
			callback.onResult(bf1.toString(), bf2.toString(), null, 
					category, null, timeStr);
		}
	}
	
	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void setClickListener(View.OnClickListener listener) {
		// Kept in a field as well as set on the type, port and time panels, so the listener has to
		// tell those panels apart by view.
		clickListener = listener;
		typeLayout.setOnClickListener(listener);
		portLayout.setOnClickListener(listener);
		timeLayout.setOnClickListener(listener);
	}
	
	/**
	 * Times before now are refused. An accepted time is written to timeText as yyyy-MM-dd HH:mm;
	 * for example, 14:05 on a later day shows that date followed by 14:05.
	 */
	@Override
	public boolean isSelectable(long millis) {
		long now = new Date().getTime();
		if (now > millis) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String myTime = format.format(new Date(millis));
		timeText.setText(myTime);
		return true;
	}
	
	/**
	 * Results are first compared with the type and port label texts. A result titled with the
	 * literal 待运港 is expected as city,port, and it fills city and port only when the split gives
	 * at least two parts.
	 */
	@Override
	public void notifyChoice(String result, String title, String dockId) {
		if (title.equals(typeLabel.getText().toString())) { 
			typeText.setText(result);
		} else if (title.equals(portLabel.getText().toString())) {
			portText.setText(result);
		} else if (title.equals("待运港")) {
			String[] strs = result.split(",");
			if (strs != null && strs.length > 1) {
				cityText.setText(strs[0]);
				portText.setText(strs[1]);
			}
		}
	}
	
	/**
	 * Uses the keys saveState writes; typed inputs are not restored here.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		String type = savedInstanceState.getString("type");
		String port = savedInstanceState.getString("port");
		String time = savedInstanceState.getString("time");
		String city = savedInstanceState.getString("city");
		typeText.setText(type);
		portText.setText(port);
		timeText.setText(time);
		cityText.setText(city);
	}
	
	@Override
	public void saveState(Bundle outState) {
		outState.putString("type", typeText.getText().toString());
		outState.putString("port", portText.getText().toString());
		outState.putString("time", timeText.getText().toString());
		outState.putString("city", cityText.getText().toString());
	}
}
