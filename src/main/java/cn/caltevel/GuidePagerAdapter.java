/*
 * Pages a fixed list of guide views in a ViewPager through the older View-based PagerAdapter
 * callbacks, where each page's object is the View itself. When the last page is instantiated, its
 * two text buttons receive listeners that hold this adapter and its navigation methods.
 * openMainOrLogin and openRegister both start the next screen and finish the hosting activity, so
 * Back does not return to the guide.
 */
package cn.caltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.entity.User;
import cn.caltevel.map.MapActivity;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.mine.SendCodeActivity;
import cn.caltevel.utils.PreferenceUtils;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private List<View> views;
	
	Activity activity;
	
	boolean isRegisterMode = false;

	public GuidePagerAdapter(List<View> views, Activity activity, boolean isRegisterMode) {
		this.views = views;
		this.activity = activity;
		this.isRegisterMode = isRegisterMode;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1), 0);
		// findViewById searches the whole pager once the last page is attached. This runs again
		// whenever that page is re-instantiated, which replaces the listeners.
		if (arg1 == views.size() - 1) {
			((TextView) arg0.findViewById(R.id.startCont)).setOnClickListener(new PrimaryClickListener(this));
			((TextView) arg0.findViewById(R.id.startTv)).setOnClickListener(new SecondaryClickListener(this));
		}
		return views.get(arg1);
	}
	
	final void openMainOrLogin(){
		Intent intent = new Intent();
		User user = PreferenceUtils.getUser(activity);
		// A stored user with a non-null id counts as logged in and goes straight to the map;
		// otherwise the login screen opens.
		if (user != null && user.getId() != null) {
			intent.setClass(activity, MapActivity.class);
		} else {
			intent.setClass(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}
	
	final void openRegister(){
		Intent intent = new Intent(activity, SendCodeActivity.class);
		intent.putExtra("register", true);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is the view itself, so a reference comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
