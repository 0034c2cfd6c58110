// The phone's part (a stand-in for a device): one session of the app under Robolectric, driven by
// commands (one per line, from -Dlauncher.script with ';' between commands, or from stdin); toasts are printed:
//   start <Activity>        start an activity (class name under cn.caltevel, e.g. mine.LoginActivity)
//   tree                    print the current screen: views with ids and texts
//   click <id>              click the view with that id (or the first view showing that text)
//   type <id> <text>        type text into a view
//   sms <id> <phone>        type the code that the backend stand-in sent by SMS to that phone
//   back                    press back
//   wait [ms]               let the app work (network replies, timers); default 1000
//   gps <lat> <lon>         a GPS fix from the device
//   push <json>             a push message as the push service would deliver it
//   shot <file.png>         save a screenshot
//   quit
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int toasts;

	@Test
	public void run() throws Exception {
		Backend.start();
		String script = System.getProperty("launcher.script", "");
		BufferedReader in = script.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
		String[] lines = script.isEmpty() ? null : script.split(";");
		int next = 0;
		start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("cn.caltevel.Guide2Activity")));
		while (true) {
			String line = in != null ? in.readLine() : next < lines.length ? lines[next++] : null;
			if (line == null || line.trim().equals("quit")) break;
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Exception e) {
				System.out.println("! " + e);
			}
		}
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "start":
			start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("cn.caltevel." + w[1])));
			break;
		case "tree":
			System.out.println(top().getClass().getName());
			print(top().getWindow().getDecorView(), "");
			break;
		case "click":
			find(w[1]).performClick();
			settle(500);
			break;
		case "type":
			((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
			settle(100);
			break;
		case "sms":
			((TextView) find(w[1])).setText(Backend.lastCode(w[2]));
			settle(100);
			break;
		case "back":
			top().onBackPressed();
			settle(300);
			break;
		case "wait":
			settle(w.length > 1 ? Integer.parseInt(w[1]) : 1000);
			break;
		case "gps":
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(Double.parseDouble(w[1]));
			l.setLongitude(Double.parseDouble(w[2]));
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
			Shadows.shadowOf(lm).simulateLocation(l);
			settle(300);
			break;
		case "push":
			Intent push = new Intent("cn.caltevel.action.PUSH").setPackage("cn.caltevel");
			push.putExtra("action", 10001);
			push.putExtra("payload", line.substring(5).trim().getBytes("UTF-8"));
			RuntimeEnvironment.getApplication().sendBroadcast(push);
			settle(300);
			break;
		case "shot":
			View d = top().getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
			d.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream(w[1])) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + w[1]);
			break;
		default:
			System.out.println("? start tree click type sms back wait gps push shot quit");
		}
	}

	private Activity top() {
		return stack.peek().get();
	}

	private void start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!stack.isEmpty()) stack.peek().pause().stop();
		stack.push(Robolectric.buildActivity(c, intent).setup());
		settle(300);
	}

	/** Runs the main looper for a while, following activities that are started and finished. */
	private void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
			}
			Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				start(started);
				continue;
			}
			ActivityController<? extends Activity> done = null;
			for (ActivityController<? extends Activity> c : stack) {
				if (c.get().isFinishing()) {
					done = c;
					break;
				}
			}
			if (done != null) {
				boolean wasTop = done == stack.peek();
				stack.remove(done);
				ShadowActivity s = Shadows.shadowOf(done.get());
				(wasTop ? done.pause().stop() : done).destroy();
				if (stack.isEmpty()) {
					System.out.println("(the app has closed)");
					return;
				}
				if (wasTop) {
					try {
						Shadows.shadowOf(top()).receiveResult(done.get().getIntent(), s.getResultCode(), s.getResultIntent());
					} catch (RuntimeException notForResult) {
					}
					stack.peek().restart().resume();
				}
				continue;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private View find(String key) {
		View root = top().getWindow().getDecorView();
		int id = top().getResources().getIdentifier(key, "id", "cn.caltevel");
		View v = id != 0 ? root.findViewById(id) : null;
		return v != null ? v : byText(root, key);
	}

	private View byText(View v, String text) {
		if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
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
				: v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + id + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
