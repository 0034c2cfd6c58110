/*
 * Shows one Diary entry in a map popup and gives its map position. createView inflates the diary
 * layout, and bindDiary fills in the author, date, avatar and a title line whose type suffix is
 * colored. It then links the avatar to the author's page and the review area to the review list.
 * toPoint parses coordinates that are stored as strings; onSelected is empty, so a view that is
 * already shown is never rebound.
 */
package cn.caltevel.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.utils.ViewFinder;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DiaryView implements ViewProvider {

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View createView(Context context, Object holder) {
		View view = View.inflate(context, R.layout.layout_diary, null);
		bindDiary(view, holder, context);
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.id.layout_diary;
	}

	private void bindDiary(View view, Object holder, final Context context) {
		// A holder of any other type, or null, leaves the view untouched.
		if (holder == null || !(holder instanceof Diary)) {
			return;
		}
		final Diary diary = (Diary) holder;
		CircleImageView headView = (CircleImageView) ViewFinder.findViewCached(
				view, R.id.head_icon);
		headView.setOnClickListener(new DiaryUserClickListener(this, context, diary));
		TextView authorText = (TextView) ViewFinder.findViewCached(view,
				R.id.diary_author);
		TextView dateText = (TextView) ViewFinder.findViewCached(view,
				R.id.diary_date);
		TextView contentText = (TextView) ViewFinder.findViewCached(view,
				R.id.diary_content);

		String content = diary.getTitle() + "(" + MyPoint.maps.get(diary.getType()) + ")";
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// The span starts at the title's length, so only the type in parentheses is colored: title
		// "Trip" with label "Sea" gives "Trip(Sea)", colored from index 4 to 9.
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tra_blue)), diary.getTitle().length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		contentText.setText(builder);
		
		authorText.setText(diary.getNickname());
		dateText.setText(diary.getTime());

		// The diary's avatar path is appended to a fixed server base and loaded with the app-wide
		// avatar options.
		imageLoader.displayImage("http://admin.appserver.example:8081" + diary.getHeadimg(),headView,BaseApplication.avatarOptions);

		LinearLayout reviewLayout = (LinearLayout) view
				.findViewById(R.id.layout_review);
		reviewLayout.setOnClickListener(new DiaryReviewClickListener(this, context,
				diary));
	}

	@Override
	public Point toPoint(Object holder, MapView mapView) {
		Point point = null;
		if (holder != null) {
			Diary diary = (Diary) holder;
			// Both coordinates are strings; a missing or unparsable value is caught, and the
			// method then returns null.
			try {
				double lat = Double.valueOf(diary.getLat());
				point = GeometryEngine.project(
						Double.valueOf(diary.getLog()),
						lat,
						mapView.getSpatialReference());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return point;
	}

	@Override
	public void onSelected(Object holder) {

	}

}
