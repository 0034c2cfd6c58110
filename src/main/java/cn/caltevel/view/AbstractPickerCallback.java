/*
 * Base for picker callbacks: subclasses show their dialog, wire a click listener, keep state in a
 * Bundle and receive choices through notifyChoice, while the remaining hooks do nothing or return
 * null or false unless overridden.
 */
package cn.caltevel.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public abstract class AbstractPickerCallback implements LayoutProvider{

	public void onSelect(Context context, int which) {

	}

	public abstract void showDialog(Context context, int which,ResultCallback callback);

	public abstract void setClickListener(View.OnClickListener listener);
	
	public abstract void saveState(Bundle out);

	public abstract void restoreState(Bundle in);
	
	public ArrayList<String> getItems() {
		return null;
	}

	public void setItems(ArrayList<String> items) {

	}
	
	public abstract void notifyChoice(String value, String name,String unit);
	
	public boolean isSelectable(long rowId) {
		return false;
	}
	
}
