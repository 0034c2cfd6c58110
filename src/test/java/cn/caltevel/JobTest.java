package cn.caltevel;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import de.greenrobot.event.EventBus;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in runs once per test run, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	private static int phones = (int) (System.nanoTime() % 10000);

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** Screens of an earlier test stay registered on the app's EventBus: each test starts with a new one. */
	@After
	public void newEventBus() throws Exception {
		Field instance = EventBus.class.getDeclaredField("defaultInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The app's DatabaseManager keeps the context, and so the database folder, of the test that first used it. */
	@After
	public void newDatabaseManager() throws Exception {
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A finger's tap in the middle of a shown view, given to its window as a phone gives it. */
	public static void tap(View v) {
		tap(v.getRootView(), v);
	}

	/** A finger's tap in the middle of a shown view, given to the view that holds it, `to`. */
	public static void tap(View to, View v) {
		int[] at = new int[2], from = new int[2];
		v.getLocationInWindow(at);
		to.getLocationInWindow(from);
		float x = at[0] - from[0] + v.getWidth() / 2f, y = at[1] - from[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		to.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		to.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Lets the app work (replies arrive on background threads, then on the main looper) until the condition holds. */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The text of a TextView in a screen or a list row. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A phone number no other test has used in this run. */
	public static String newPhone() {
		return String.format("139%08d", ++phones * 7919 % 100000000);
	}

	/** Calls the backend stand-in as the app would (same host, proxy setting); returns the reply text. */
	public static String call(String path, String... params) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8081/AppRestService/" + path + q).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** Registers a user (password secret1) at the backend; returns the phone. */
	public static String registered(String nickname) throws Exception {
		String phone = newPhone();
		call("user/SMSverification", "phone", phone, "type", "1");
		call("user/RegisteredUser", "phone", phone, "code", Backend.lastCode(phone), "nickname", nickname, "psw", "secret1", "headimg", "-1");
		return phone;
	}

	/** Registers a user at the backend and stores it as the app stores a logged-in user. */
	public static User loggedIn(String nickname) throws Exception {
		String phone = registered(nickname);
		User user = User.parseUser(new JSONObject(call("user/login", "phone", phone, "psw", "secret1")).getJSONObject("user"));
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.saveUser(context, user);
		return user;
	}
}
