/*
 * Posts push payloads the way the push service delivers them and checks the notifications that
 * result. Each payload goes out as a package-scoped broadcast, and the main looper is then idled
 * so the receiver runs before anything is read. Notifications are gathered from the shadow
 * NotificationManager and keyed by the activity class their content intent opens, so each screen
 * and its extras can be checked whatever order they were posted in. The last push is sent after
 * push is switched off in the preferences, and it must add nothing.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.caltevel.entity.Diary;
import cn.caltevel.group.ReviewListActivity;
import cn.caltevel.inform.InfromDetaileActivity;
import cn.caltevel.mine.MessageListActivity;
import cn.caltevel.setting.SettingDownMainActivity;
import cn.caltevel.utils.PreferenceUtils;

/** ROOT-7: push payloads become notifications that open their screens, while pref push is on. */
public class PushTest extends JobTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** As the push service (and the launcher's push command) delivers a message. */
	void push(String json) throws Exception {
		Intent push = new Intent("cn.caltevel.action.PUSH").setPackage(app.getPackageName());
		push.putExtra("action", 10001);
		// The payload travels as UTF-8 bytes, so the Chinese titles and contents survive only if
		// the receiver decodes them with the same charset.
		push.putExtra("payload", json.getBytes("UTF-8"));
		app.sendBroadcast(push);
		// The broadcast is only queued on the main looper; without this idle the receiver would
		// not have run when the assertions read the notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payloadsOpenNoticeMapsUpdatePostAndMessages() throws Exception {
		push("{\"type\":1,\"title\":\"三峡船闸检修通告\",\"source\":\"http://navinfo.example:8081/APP/NewsHtml/n1.html\"}");
		push("{\"type\":2}");
		push("{\"type\":3,\"version\":\"2\",\"content\":\"新版本上线\",\"must\":0}");
		push("{\"type\":7,\"title\":\"有人评论了你的动态\",\"diary\":{\"id\":\"42\",\"content\":\"汉口锚地\"}}");
		push("{\"type\":6,\"content\":\"你有一条新私信\"}");
		PreferenceUtils.setPush(app, false);
		push("{\"type\":6,\"content\":\"不该出现\"}");

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Five payloads were sent while push was on, and the sixth was sent after setPush(false),
		// so five notifications prove that the sixth was dropped.
		assertEquals(5, shadowOf(nm).getAllNotifications().size());
		Map<String, Notification> byScreen = new HashMap<>();
		Map<String, Intent> intents = new HashMap<>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			// Keyed by target class, so two notifications that open the same screen would leave
			// only the later one in the maps.
			byScreen.put(i.getComponent().getClassName(), n);
			intents.put(i.getComponent().getClassName(), i);
		}
		String notice = InfromDetaileActivity.class.getName(), maps = SettingDownMainActivity.class.getName(),
				update = DownDialogActivity.class.getName(), post = ReviewListActivity.class.getName(),
				messages = MessageListActivity.class.getName();
		assertEquals("三峡船闸检修通告", text(byScreen.get(notice)));
		// The payload's "source" URL must reach the notice screen as the "xwlj" extra.
		assertEquals("http://navinfo.example:8081/APP/NewsHtml/n1.html", intents.get(notice).getStringExtra("xwlj"));
		assertEquals("地图有更新!", text(byScreen.get(maps)));
		assertEquals("内河航运有版本更新", shadowOf(byScreen.get(update)).getContentTitle().toString());
		// The JSON carries the version as the string "2", but the screen must receive it as an int
		// extra; the default of 0 would show that the extra is missing.
		assertEquals(2, intents.get(update).getIntExtra("version", 0));
		// The nested "diary" object must arrive as a serialized Diary, keeping its id "42".
		assertEquals("42", ((Diary) intents.get(post).getSerializableExtra("diary")).getId());
		assertEquals("你有一条新私信", text(byScreen.get(messages)));
	}

	/**
	 * Reads the notification's content text through its shadow; the update notification is checked
	 * by its title instead.
	 */
	static String text(Notification n) {
		return shadowOf(n).getContentText().toString();
	}
}
