/*
 * List adapter that shows each string in a TextView built in code rather than inflated from a
 * layout. The text is 16sp, with 20 left padding and 48 row height both passed through dipToPx,
 * and it is vertically centred. A reused view is cast back to a TextView, and only its text is
 * replaced.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.utils.DensityUtils;

public class StringArrayAdapter extends BaseAdapter {
	Context context;
	String[] items;

	public StringArrayAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null, since its length is read directly; an empty array gives an empty
		// list.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(DensityUtils.dipToPx(context, 20), 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(context.getResources().getColor(R.color.base_black2));
			tv.setBackgroundResource(R.drawable.group_common_selector);
			// AbsListView.LayoutParams is the params type that list children carry, here full
			// width with the converted 48 height.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 48)));
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(items[position]);
		return tv;
	}

}
