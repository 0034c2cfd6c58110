/*
 * Logs in against the test backend with an account made by the inherited `registered` helper.
 * These tests rely on that account accepting "secret1". `logIn` builds a fresh login screen, fills
 * both fields and clicks without waiting. `until` then polls for the asynchronous answer, which is
 * either the screen finishing with the user stored or a refusal toast with nothing stored.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.entity.User;
import cn.caltevel.map.MapActivity;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.utils.PreferenceUtils;

/** Log in with phone and password: the user is stored and the map opens; a wrong password is refused. */
public class StartLoginTest extends JobTest {

	/**
	 * Returns right after the click, so every caller must wait with `until` for the reply.
	 */
	private LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
		((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
		login.findViewById(R.id.bindButton).performClick();
		return login;
	}

	@Test
	public void logsInAndOpensTheMap() throws Exception {
		String phone = registered("老王");
		LoginActivity login = logIn(phone, "secret1");
		// The screen finishing is the signal that the login reply was handled successfully.
		until("the map opens", login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MapActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The logged-in user must be saved to preferences with the nickname and phone it was
		// registered with.
		User user = PreferenceUtils.getUser(login);
		assertEquals("老王", user.getNickName());
		assertEquals(phone, user.getPhone());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = logIn(registered("老李"), "secret2");
		// The refusal arrives asynchronously, so the test polls for the toast instead of reading
		// it right away.
		until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login must leave no user stored in preferences.
		assertNull(PreferenceUtils.getUser(login));
	}
}
