// The phone's part (a stand-in for a device): one session of the app under Robolectric, driven by
// commands (one per line, from -Dlauncher.script with ';' between commands, or from stdin). It plays the finger
// (touches at the centre of views, strokes, pinches), the system (windows, back key, launch modes and flags,
// results, started services, notifications, implicit intents) and the device (SD card, GPS, network, camera,
// gallery and crop; the web engine as a plain stand-in: a page is fetched and its text kept). Toasts, notifications and
// intents that no app here takes are printed; a command that fails prints its stack.
//   start <Activity>            start an activity (class name under cn.caltevel, e.g. mine.LoginActivity)
//   tree                        print the windows of the current screen (the top one last): views with ids and texts,
//                               a web page's address and text
//   click <id|text> [n]         tap the n-th shown view (default 1) with that id or text, or a link with that text
//   longpress <id|text> [n]     touch and hold it
//   type <id> <text>            type text into a view
//   sms <id> <phone>            type the code that the backend stand-in sent by SMS to that phone
//   back                        press the back key
//   tap <x> <y>                 touch a point of the screen
//   drag <dx> <dy>              drag the map (or the screen) by dx, dy pixels
//   pinch <factor>              spread (factor > 1) or pinch two fingers on the map
//   swipe <left|right>          swipe the first shown pager
//   pull <down|up>              pull the first shown list down (refresh) or up at its end (more)
//   scroll <down|up>            move the first shown list by a screen
//   wait [ms]                   let the app work (network replies, timers); default 1000
//   gps <lat> <lon> [speed] [bearing]   a GPS fix (speed m/s, bearing degrees)
//   net <on|off>                the phone's connectivity
//   push <json>                 a push message as the push service would deliver it
//   notification <n>            tap the n-th notification (numbered in the order posted)
//   shot <file.png>             save a screenshot
//   quit
package host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.esri.android.map.MapView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
	/** An activity on the back stack, with the activity that started it and its request (code -1: no result). */
	private static class Entry {
		final ActivityController<? extends Activity> c;
		final Activity caller;
		final Intent request;
		final int code;

		Entry(ActivityController<? extends Activity> c, Activity caller, Intent request, int code) {
			this.c = c;
			this.caller = caller;
			this.request = request;
			this.code = code;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private final Deque<Entry> stack = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private final Set<Entry> stopped = new HashSet<>();
	private final Set<String> noticed = new HashSet<>();
	private final List<String> posted = new ArrayList<>();
	private final Map<View, String> pages = new WeakHashMap<>();
	private int toasts, startIds;
	private NetworkInfo network;
	private Bitmap screen;
	private final String proxyPort = System.getProperty("http.proxyPort");

	@Test
	public void run() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Media provider = new Media();
		provider.attachInfo(app, media);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
		for (int i = 0; i < 3; i++) {
			gallery(i);
		}
		String script = System.getProperty("launcher.script", "");
		BufferedReader in = script.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
		String[] lines = script.isEmpty() ? null : script.split(";");
		int next = 0;
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(home, 0).activityInfo;
		launch(home.setClassName(launcher.packageName, launcher.name), null, -1);
		settle(300);
		while (true) {
			String line = in != null ? in.readLine() : next < lines.length ? lines[next++] : null;
			if (line == null || line.trim().equals("quit")) break;
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Exception e) {
				System.out.print("! ");
				e.printStackTrace(System.out);
			}
		}
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "start":
			launch(new Intent(app, Class.forName("cn.caltevel." + w[1])), null, -1);
			settle(300);
			break;
		case "tree":
			System.out.println(top().getClass().getName());
			for (View root : windows()) {
				if (root != top().getWindow().getDecorView()) System.out.println("(window)");
				print(root, "");
			}
			break;
		case "click":
		case "longpress":
			float[] at = target(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
			stroke(w[0].equals("click") ? 50 : ViewConfiguration.getLongPressTimeout() + 200, at[0], at[1]);
			settle(500);
			break;
		case "type":
		case "sms":
			// a tap on the field, then the keys
			TextView typed = (TextView) view(w[1]);
			float[] field = target(typed, w[1]);
			stroke(50, field[0], field[1]);
			settle(100);
			String[] rest = line.split("\\s+", 3);
			typed.setText(w[0].equals("sms") ? Backend.lastCode(w[2]) : rest.length > 2 ? rest[2] : "");
			settle(300);
			break;
		case "back":
			View root = window();
			long now = SystemClock.uptimeMillis();
			// the focused view's pre-IME stage first (a shown drop-down closes and keeps the key), as on a phone
			for (KeyEvent key : new KeyEvent[]{new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0),
					new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0)})
				if (!root.dispatchKeyEventPreIme(key)) root.dispatchKeyEvent(key);
			settle(300);
			break;
		case "tap":
			stroke(50, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			settle(500);
			break;
		case "drag": {
			float[] c = centre(first(MapView.class));
			float dx = Float.parseFloat(w[1]), dy = Float.parseFloat(w[2]);
			stroke(0, line(c[0], c[1], c[0] + dx, c[1] + dy));
			settle(500);
			break;
		}
		case "pinch":
			pinch(centre(first(MapView.class)), Float.parseFloat(w[1]));
			settle(500);
			break;
		case "swipe": {
			View pager = first(ViewPager.class);
			if (pager == null) throw new IllegalStateException("no pager on screen");
			float[] c = centre(pager);
			float d = pager.getWidth() * 0.3f * (w[1].equals("left") ? 1 : -1);
			stroke(0, line(c[0] + d, c[1], c[0] - d, c[1]));
			settle(1000);
			break;
		}
		case "pull":
			pull(w[1].equals("down"));
			settle(1000);
			break;
		case "scroll": {
			View list = first(AbsListView.class);
			if (list == null) list = first(ScrollView.class);
			if (list == null) throw new IllegalStateException("no list on screen");
			int by = list.getHeight() * (w[1].equals("down") ? 1 : -1);
			if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(by);
			else list.scrollBy(0, by);
			settle(500);
			break;
		}
		case "wait":
			settle(w.length > 1 ? Integer.parseInt(w[1]) : 1000);
			break;
		case "gps":
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(Double.parseDouble(w[1]));
			l.setLongitude(Double.parseDouble(w[2]));
			if (w.length > 3) l.setSpeed(Float.parseFloat(w[3]));
			if (w.length > 4) l.setBearing(Float.parseFloat(w[4]));
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
			settle(300);
			break;
		case "net":
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (network == null) network = cm.getActiveNetworkInfo();
			boolean on = w[1].equals("on");
			Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
			// with no network no request reaches the backend: the proxy is pointed at a closed port
			System.setProperty("http.proxyPort", on ? proxyPort : "1");
			settle(300);
			break;
		case "push":
			Intent push = new Intent("cn.caltevel.action.PUSH").setPackage("cn.caltevel");
			push.putExtra("action", 10001);
			push.putExtra("payload", line.substring(5).trim().getBytes("UTF-8"));
			app.sendBroadcast(push);
			settle(300);
			break;
		case "notification": {
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			String key = posted.get(Integer.parseInt(w[1]) - 1);
			StatusBarNotification shown = null;
			for (StatusBarNotification n : nm.getActiveNotifications()) {
				if (key.equals(n.getTag() + ":" + n.getId())) shown = n;
			}
			if (shown == null) throw new IllegalStateException("notification " + w[1] + " is gone");
			shown.getNotification().contentIntent.send();
			// a tap removes an auto-cancel notification
			if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(shown.getTag(), shown.getId());
			settle(500);
			break;
		}
		case "shot":
			try (FileOutputStream out = new FileOutputStream(w[1])) {
				draw().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + w[1]);
			break;
		default:
			System.out.println("? start tree click longpress type sms back tap drag pinch swipe pull scroll wait gps net push notification shot quit");
		}
	}

	private Activity top() {
		if (stack.isEmpty()) throw new IllegalStateException("the app has closed");
		return stack.peek().c.get();
	}

	/** The windows of the top activity: its own, then its dialogs and pop-ups in the order they were shown. */
	private List<View> windows() {
		List<View> list = new ArrayList<>();
		View decor = top().getWindow().getDecorView();
		list.add(decor);
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context c = v.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
			if (v != decor && c == top() && v.isShown()) list.add(v);
		}
		return list;
	}

	/** The window that takes keys: the top one that can take focus (pop-ups such as a drop-down or the text-selection handles can't). */
	private View window() {
		List<View> list = windows();
		for (int i = list.size() - 1; i > 0; i--) {
			if ((flags(list.get(i)) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return list.get(i);
		}
		return list.get(0);
	}

	/** The windows a finger reaches, the top one first: those above the one that takes keys, and it. */
	private List<View> reachable() {
		List<View> list = windows(), out = new ArrayList<>();
		View keys = window();
		for (int i = list.size() - 1; i >= 0 && !out.contains(keys); i--) out.add(list.get(i));
		return out;
	}

	private static int flags(View root) {
		return root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
	}

	/**
	 * The window that a touch at this screen point reaches, its place on the screen put in at: a window that lets
	 * touches outside it pass (one that can't take focus or isn't touch-modal) hands them on to the one below, after
	 * telling it of the outside touch if it watches for one.
	 */
	private View reach(float x, float y, int[] at) {
		for (View w : reachable()) {
			w.getLocationOnScreen(at);
			boolean inside = x >= at[0] && y >= at[1] && x < at[0] + w.getWidth() && y < at[1] + w.getHeight();
			int f = flags(w);
			if (inside || (f & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) return w;
			if ((f & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) touch(w, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0);
		}
		window().getLocationOnScreen(at);
		return window();
	}

	/** Starts an activity as the phone's activity manager does: implicit intents resolve, launch modes and flags apply. */
	private void launch(Intent request, Activity caller, int code) throws Exception {
		Intent intent = new Intent(request);
		PackageManager pm = app.getPackageManager();
		if (intent.getComponent() == null) {
			ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
				phoneApp(request, caller, code);
				return;
			}
			intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		for (Entry e : stack) {
			if ((clearTop || singleTop && e == stack.peek()) && e.c.get().getClass().getName().equals(info.name) && !e.c.get().isFinishing()) {
				// the activities above it finish, and it gets the intent
				while (stack.peek() != e) {
					finished(stack.peek(), false);
				}
				if (stopped.remove(e)) e.c.restart();
				else e.c.pause();
				e.c.newIntent(intent).resume();
				return;
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
		Entry below = stack.peek();
		boolean pause = below != null && !stopped.contains(below);
		if (pause) below.c.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		if (pause) {
			below.c.stop();
			stopped.add(below);
		}
		stack.push(new Entry(c, caller, request, code));
	}

	/** Removes a finished activity; the caller gets the result it asked for, and the one below comes back if asked. */
	private void finished(Entry done, boolean resumeBelow) {
		stack.remove(done);
		if (!stopped.remove(done)) done.c.pause().stop();
		done.c.destroy();
		Entry below = stack.peek();
		boolean back = resumeBelow && below != null && stopped.remove(below);
		if (back) below.c.restart();
		if (done.code >= 0 && done.caller != null && !done.caller.isDestroyed()) {
			ShadowActivity s = Shadows.shadowOf(done.c.get());
			Shadows.shadowOf(done.caller).receiveResult(done.request, s.getResultCode(), s.getResultIntent());
		}
		if (back) below.c.resume();
	}

	/** The phone's own apps: camera, gallery and crop answer with a picture; other intents are printed. */
	private void phoneApp(Intent request, Activity caller, int code) throws Exception {
		String action = String.valueOf(request.getAction());
		Intent answer = new Intent();
		if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
			Bitmap photo = picture(640, 480, 0xFF3A7BD5, 0xFFF5C542);
			Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (out != null) {
				File f = new File(out.getPath());
				f.getParentFile().mkdirs();
				try (OutputStream o = new FileOutputStream(f)) {
					photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
				}
			} else {
				answer.putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, true));
			}
		} else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
			try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
					null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
				row.moveToFirst();
				answer.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)));
			}
		} else if (action.equals("com.android.camera.action.CROP")) {
			Bitmap in = BitmapFactory.decodeFile(path(request.getData()));
			int side = Math.min(in.getWidth(), in.getHeight());
			Bitmap square = Bitmap.createBitmap(in, (in.getWidth() - side) / 2, (in.getHeight() - side) / 2, side, side);
			answer.putExtra("data", Bitmap.createScaledBitmap(square, request.getIntExtra("outputX", side), request.getIntExtra("outputY", side), true));
		} else {
			System.out.println("(intent) " + request + (request.getData() != null ? " " + request.getData() : ""));
			return;
		}
		System.out.println("(" + action + ") answered");
		if (code >= 0 && caller != null) {
			Entry e = stack.peek();
			boolean resumed = e != null && e.c.get() == caller && !stopped.contains(e);
			if (resumed) e.c.pause();
			Shadows.shadowOf(caller).receiveResult(request, Activity.RESULT_OK, answer);
			if (resumed) e.c.resume();
		}
	}

	private String path(Uri uri) {
		if (!"content".equals(uri.getScheme())) return uri.getPath();
		try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** A picture in the gallery: a MediaStore row and its file. */
	private void gallery(int i) throws Exception {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() - (3 - i) * 86400000L);
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		File f = new File(path(row));
		f.getParentFile().mkdirs();
		int[] colours = {0xFF2E8B57, 0xFFCD5C5C, 0xFF6A5ACD};
		try (OutputStream o = new FileOutputStream(f)) {
			picture(480, 640, colours[i], Color.WHITE).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	/** The phone's media provider: the store, and its scanner, which answers a scanned file with the file's own uri. */
	private static class Media extends ContentProvider {
		final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return store.query(uri, projection, selection, args, order);
		}

		@Override
		public String getType(Uri uri) {
			return store.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return store.insert(uri, values);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return store.delete(uri, selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return store.update(uri, values, selection, args);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return store.openFile(uri, mode);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	private static Bitmap picture(int w, int h, int ground, int sun) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(ground);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(sun);
		c.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, p);
		return b;
	}

	/**
	 * Lets ms pass on the phone's clock, frame by frame, and at least as long on the real one (replies and the app's
	 * timers run on other threads), following activities, services and notifications that the app starts and ends.
	 */
	private void settle(long ms) throws Exception {
		long start = SystemClock.uptimeMillis(), real = System.currentTimeMillis() + ms;
		do {
			if (stack.isEmpty()) return;
			idle(16);
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
			}
			notifications();
			pages();
			View decor = top().getWindow().getDecorView();
			if (window() == decor && decor.getViewRootImpl() != null && !decor.hasWindowFocus()) {
				stack.peek().c.windowFocusChanged(true);
			}
			if (services() || activities()) {
				if (stack.isEmpty()) {
					System.out.println("(the app has closed)");
					return;
				}
				continue;
			}
			Thread.sleep(5);
		} while (SystemClock.uptimeMillis() - start < ms || System.currentTimeMillis() < real);
	}

	private boolean activities() throws Exception {
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while (!stack.isEmpty() && (next = Shadows.shadowOf(top()).getNextStartedActivityForResult()) != null) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			started.add(0, next);
		}
		for (ShadowActivity.IntentForResult s : started) {
			launch(s.intent, top(), s.requestCode);
		}
		for (Entry e : stack) {
			if (e.c.get().isFinishing()) {
				finished(e, true);
				return true;
			}
		}
		return !started.isEmpty();
	}

	private boolean services() throws Exception {
		ShadowApplication sa = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Intent s = sa.getNextStartedService();
		if (s != null) {
			ComponentName cn = s.getComponent();
			if (cn == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(s, 0);
				cn = ri == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
				System.out.println("(service) " + s);
				return true;
			}
			ServiceController<? extends Service> sc = services.get(cn.getClassName());
			if (sc == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
				services.put(cn.getClassName(), sc = Robolectric.buildService(cls, s).create());
			}
			sc.withIntent(s).startCommand(0, ++startIds);
			return true;
		}
		Intent stop = sa.getNextStoppedService();
		for (Map.Entry<String, ServiceController<? extends Service>> e : services.entrySet()) {
			boolean named = stop != null && stop.getComponent() != null && stop.getComponent().getClassName().equals(e.getKey());
			if (named || Shadows.shadowOf(e.getValue().get()).isStoppedBySelf()) {
				services.remove(e.getKey()).destroy();
				return true;
			}
		}
		return stop != null;
	}

	/** Numbers the notifications in the order posted, and prints each once when it is posted or its text changes. */
	private void notifications() {
		StatusBarNotification[] all = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
		Arrays.sort(all, Comparator.comparingLong(StatusBarNotification::getPostTime));
		for (StatusBarNotification sb : all) {
			String key = sb.getTag() + ":" + sb.getId();
			if (!posted.contains(key)) posted.add(key);
			Notification n = sb.getNotification();
			CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE), text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
			String line = "(notification " + (posted.indexOf(key) + 1) + ") " + (title != null ? title : n.tickerText) + (text != null ? ": " + text : "");
			if (noticed.add(line)) System.out.println(line);
		}
	}

	/**
	 * The phone's web engine, as a plain stand-in: a page that a WebView loads is fetched through the phone's proxy,
	 * its clients hear that it started, failed if it did, and finished (progress 100), and its text is kept for tree.
	 */
	private void pages() throws Exception {
		List<View> views = new ArrayList<>();
		for (View w : windows()) collect(w, v -> v instanceof WebView, views);
		for (View v : views) {
			WebView web = (WebView) v;
			ShadowWebView s = Shadows.shadowOf(web);
			String url = s.getLastLoadedUrl();
			if (url == null) continue;
			// taken: the next loadUrl, even of the same address, sets it again
			Field last = ShadowWebView.class.getDeclaredField("lastUrl");
			last.setAccessible(true);
			last.set(s, null);
			WebViewClient client = s.getWebViewClient();
			WebChromeClient chrome = s.getWebChromeClient();
			if (client != null) client.onPageStarted(web, url, null);
			String text;
			try (InputStream in = new URL(url).openStream()) {
				text = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", " ")
						.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
			} catch (IOException e) {
				text = "(error) " + e;
				if (client != null) client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
			}
			pages.put(web, url + " " + text);
			if (chrome != null) chrome.onProgressChanged(web, 100);
			if (client != null) client.onPageFinished(web, url);
		}
	}

	/** Lets ms pass on the main looper, a frame drawn every 16 ms (drawing runs the scroll animations). */
	private void idle(long ms) {
		for (long t = 0; t < ms; t += 16) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
			if (!stack.isEmpty()) draw();
		}
	}

	/** Draws the top activity's windows, each at its place on the screen. */
	private Bitmap draw() {
		View d = top().getWindow().getDecorView();
		if (screen == null || screen.getWidth() != Math.max(1, d.getWidth()) || screen.getHeight() != Math.max(1, d.getHeight())) {
			screen = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(screen);
		int[] xy = new int[2];
		for (View v : windows()) {
			// laid out first, as a phone's frame does
			if (v.isLayoutRequested() && v.getWidth() > 0) {
				v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
				v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			}
			v.getLocationOnScreen(xy);
			canvas.save();
			canvas.translate(xy[0], xy[1]);
			v.draw(canvas);
			canvas.restore();
		}
		return screen;
	}

	/** A finger down at the first screen point, resting hold ms, moving through the others one frame apart, then up. */
	private void stroke(long hold, float... xy) {
		int[] at = new int[2];
		View root = reach(xy[0], xy[1], at);
		long down = SystemClock.uptimeMillis();
		touch(root, down, MotionEvent.ACTION_DOWN, xy[0] - at[0], xy[1] - at[1]);
		idle(hold);
		for (int i = 2; i < xy.length; i += 2) {
			idle(16);
			touch(root, down, MotionEvent.ACTION_MOVE, xy[i] - at[0], xy[i + 1] - at[1]);
		}
		touch(root, down, MotionEvent.ACTION_UP, xy[xy.length - 2] - at[0], xy[xy.length - 1] - at[1]);
	}

	private static float[] line(float x0, float y0, float x1, float y1) {
		float[] xy = new float[22];
		for (int i = 0; i <= 10; i++) {
			xy[2 * i] = x0 + (x1 - x0) * i / 10;
			xy[2 * i + 1] = y0 + (y1 - y0) * i / 10;
		}
		return xy;
	}

	private static void touch(View root, long down, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Two fingers about a point, their distance growing by the factor. */
	private void pinch(float[] c, float factor) {
		int[] at = new int[2];
		View root = reach(c[0], c[1], at);
		c = new float[]{c[0] - at[0], c[1] - at[1]};
		float d0 = factor >= 1 ? 40 : 120, d1 = d0 * factor;
		long down = SystemClock.uptimeMillis();
		touch(root, down, MotionEvent.ACTION_DOWN, c[0] - d0, c[1]);
		idle(16);
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(root, down, MotionEvent.ACTION_POINTER_DOWN | second, c[0] - d0, c[1], c[0] + d0, c[1]);
		for (int i = 1; i <= 10; i++) {
			idle(16);
			float d = d0 + (d1 - d0) * i / 10;
			touch(root, down, MotionEvent.ACTION_MOVE, c[0] - d, c[1], c[0] + d, c[1]);
		}
		touch(root, down, MotionEvent.ACTION_POINTER_UP | second, c[0] - d1, c[1], c[0] + d1, c[1]);
		touch(root, down, MotionEvent.ACTION_UP, c[0] - d1, c[1]);
	}

	/** A pull on the first shown list (on screen): down from its top, or up once it is scrolled to its end. */
	private void pull(boolean down) throws Exception {
		View list = first(AbsListView.class);
		if (list == null) list = first(ScrollView.class);
		if (!down) {
			if (list instanceof AbsListView) ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
			else ((ScrollView) list).fullScroll(View.FOCUS_DOWN);
			settle(200);
		}
		float[] c = centre(list);
		float h = list.getHeight() * 0.3f, d = down ? 1 : -1;
		stroke(0, line(c[0], c[1] - d * h, c[0], c[1] + d * h * 1.5f));
	}

	/** The first shown view of that class in the windows a finger reaches, one on screen first. */
	private View first(Class<? extends View> type) {
		List<View> found = onScreenFirst(type::isInstance);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The centre of a view on the screen, or of the window. */
	private float[] centre(View v) {
		if (v == null) v = window();
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		return new float[]{xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f};
	}

	private int id(String key) {
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		return id != 0 ? id : app.getResources().getIdentifier(key, "id", "android");
	}

	/** The first shown view in the top window with that id or text. */
	private View view(String key) {
		List<View> found = matches(key);
		if (found.isEmpty()) throw new IllegalArgumentException("no view " + key);
		return found.get(0);
	}

	/** Shown views with that id or text, those on screen first. */
	private List<View> matches(String key) {
		int id = id(key);
		return onScreenFirst(v -> (id != 0 && v.getId() == id) || key.equals(String.valueOf(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription())));
	}

	/** Shown views that pass the test in the windows a finger reaches (the top one first), those on screen first. */
	private List<View> onScreenFirst(java.util.function.Predicate<View> test) {
		List<View> found = new ArrayList<>(), off = new ArrayList<>();
		for (View w : reachable()) collect(w, test, found);
		Rect r = new Rect();
		for (View v : new ArrayList<>(found)) {
			if (!v.getGlobalVisibleRect(r)) {
				found.remove(v);
				off.add(v);
			}
		}
		found.addAll(off);
		return found;
	}

	/** The point a finger touches on a shown view, scrolled into view first if it is off screen. */
	private float[] target(View v, String key) throws Exception {
		Rect r = new Rect();
		if (!v.getGlobalVisibleRect(r)) {
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			settle(100);
			if (!v.getGlobalVisibleRect(r)) throw new IllegalStateException(key + " is off screen");
		}
		// the centre of the part that shows
		v.getLocalVisibleRect(r);
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		return new float[]{xy[0] + r.exactCenterX(), xy[1] + r.exactCenterY()};
	}

	/** The point a finger touches for the n-th shown view with that id or text, or for a link with that text. */
	private float[] target(String key, int n) throws Exception {
		List<View> found = matches(key);
		if (found.size() >= n) return target(found.get(n - 1), key);
		List<View> texts = onScreenFirst(v -> v instanceof TextView && ((TextView) v).getText() instanceof Spanned);
		for (View v : texts) {
			TextView t = (TextView) v;
			Spanned s = (Spanned) t.getText();
			for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
				int from = s.getSpanStart(span), to = s.getSpanEnd(span);
				if (s.subSequence(from, to).toString().contains(key) && t.getLayout() != null && --n == 0) {
					Layout layout = t.getLayout();
					int mid = (from + to) / 2, line = layout.getLineForOffset(mid);
					int[] xy = new int[2];
					t.getLocationOnScreen(xy);
					return new float[]{xy[0] + t.getTotalPaddingLeft() + layout.getPrimaryHorizontal(mid) - t.getScrollX(),
							xy[1] + t.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - t.getScrollY()};
				}
			}
		}
		throw new IllegalArgumentException("no view " + key);
	}

	private static void collect(View v, java.util.function.Predicate<View> test, List<View> found) {
		if (!v.isShown()) return;
		if (test.test(v)) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), test, found);
			}
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() > 0) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception ignored) {
			}
		}
		String text = v instanceof EditText ? " [" + ((EditText) v).getText() + "]"
				: v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\""
				: v.getContentDescription() != null ? " (" + v.getContentDescription() + ")" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.isEnabled() ? "" : " (disabled)")
					+ (v.getGlobalVisibleRect(new Rect()) ? "" : " (off screen)"));
		}
		if (pages.containsKey(v)) System.out.println(indent + "  (page) " + pages.get(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
