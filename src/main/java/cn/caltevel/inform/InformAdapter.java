/*
 * List adapter over the owning InformFragment's informList; it keeps no copy, so the fragment
 * swaps the list and then calls notifyDataSetChanged. getView reuses or inflates an item row,
 * fills in the source, title and date, starts the thumbnail load through the fragment's
 * ImageLoader, and shows a warning or error icon according to importance.
 */
package cn.caltevel.inform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.entity.Inform;
import cn.caltevel.utils.DateUtil;

/**
 * 提示消息适配器
 */
public class InformAdapter extends BaseAdapter {
	
	final InformFragment fragment;

	private LayoutInflater inflater;

	public InformAdapter(InformFragment fragment,Context context) {
		this.fragment=fragment;
		 
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before the first load has
		// returned.
		return fragment.informList == null ? 0 : fragment.informList.size();
	}

	@Override
	public Object getItem(int position) {
		// No null guard; callers pass positions below getCount, which is zero while the list is
		// null.
		return fragment.informList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are recycled, so inflation only happens when no old view is offered, and every
			// field below is set again on each call so no stale data remains.
			view = inflater.inflate(R.layout.item_inform, null);
		}

		TextView titleView = (TextView) view.findViewById(R.id.inform_title_tv);
		ImageView pictureView = (ImageView) view
				.findViewById(R.id.inform_picture);
		TextView timeView = (TextView) view.findViewById(R.id.inform_time_tv);
		TextView fromView = (TextView) view.findViewById(R.id.inform_from_tv);
		ImageView importanceView = (ImageView) view
				.findViewById(R.id.inform_importance);

		Inform inform = fragment.informList.get(position);

		fromView.setText(inform.getFrom());

		// Image errors are caught and printed so one bad row cannot break the list;
		// InformImageListener hides the picture when the load fails or yields no bitmap.
		try {
			fragment.imageLoader.displayImage(inform.getSmallpicturename(), pictureView,
					BaseApplication.imageOptions, new InformImageListener(this,pictureView));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		titleView.setText(inform.getTitle());
		// Server time string is cut down to a date such as year-month-day.
		timeView.setText(DateUtil.reformatDate(inform.getTime(), "yyyy-MM-dd"));
		// Importance 2 shows the warning icon, 3 the error icon, any other value hides it; GONE
		// also clears an icon left on a recycled row.
		if (inform.importance == 2) {
			importanceView.setVisibility(View.VISIBLE);
			importanceView.setImageResource(R.drawable.warn_status);
		} else if (inform.importance == 3) {
			importanceView.setVisibility(View.VISIBLE);
			importanceView.setImageResource(R.drawable.error_status);
		} else {
			importanceView.setVisibility(View.GONE);
		}

		return view;
	}
}
