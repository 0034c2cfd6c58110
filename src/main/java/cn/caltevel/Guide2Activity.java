/*
 * Splash screen that waits three seconds and then moves on to the next screen. onCreate posts a
 * delayed handler message, and handleMessage turns that message into a call to one of the two
 * navigate methods. A preference flag decides which message is posted, and a stored user decides
 * between the login and map screens. If the app's task already holds other activities, the screen
 * closes at once and posts nothing.
 */
package cn.caltevel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.entity.User;
import cn.caltevel.map.MapActivity;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.utils.PreferenceUtils;

import java.util.List;

public class Guide2Activity extends BaseActivity implements Handler.Callback {
	boolean introShown = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing here without posting a message means that launching into an existing task does
		// not run the navigation again.
		if (!hasSingleActivityTask()) {
			finish();
			return;
		}
		handler = new Handler(this);
		setContentView(R.layout.spalsh_2);
		scheduleNext(3000);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Dropping pending messages stops a delayed navigation from opening another screen
			// after this one is gone, for example when the user leaves before the 3000 ms have
			// passed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void scheduleNext(long millseconds) {
		// True posts 1001, which opens SpalshActivity; false posts 1000, which opens the login or
		// map screen.
		introShown = PreferenceUtils.getFirstIn9(mContext);
		if (introShown) {
			handler.sendEmptyMessageDelayed(1001, millseconds);
		} else {
			handler.sendEmptyMessageDelayed(1000, millseconds);
		}
	}

	public void navigateToMain() {
		User user = PreferenceUtils.getUser(mContext);
		Intent intent = new Intent();
		if (user == null) {
			intent.setClass(this, LoginActivity.class);
		} else {
			intent.setClass(this, MapActivity.class);
		}
		startActivity(intent);
		// Finishing removes the splash screen from the back stack, so Back does not return to it.
		finish();
	}

	public void navigateToIntro() {
		Intent intent = new Intent(this, SpalshActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			navigateToMain();
			break;
		case 1001:
			navigateToIntro();
			break;
		}
		return false;
	}

	/**
	 * Checks whether the task of this application holds only one activity.
	 * 
	 * @return <code>true</code> if this is the only activity in the task or
	 *         no task of this application is found, otherwise
	 *         <code>false</code>.
	 */
	private boolean hasSingleActivityTask()
	{
		// Only the first listed task whose base activity is in this package is checked; for
		// example, such a task with numActivities 3 returns false.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1024);
		if (!taskInfo.isEmpty())
		{
			final String pkgName = getPackageName();
			for (int i = 0, size = taskInfo.size(); i < size; ++i)
			{
				ActivityManager.RunningTaskInfo info = taskInfo.get(i);
				if (pkgName.equals(info.baseActivity.getPackageName()))
				{
					return info.numActivities == 1;
				}
			}
		}
		return true;
	}

}
