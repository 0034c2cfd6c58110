/*
 * Follows the forgotten-password path. The login screen's forget link opens the send-code screen
 * without the register flag, and in that mode bindButton is hidden. The screen sends a code to an
 * already registered phone and then opens ForgetPasswordActivity. Once the code from
 * Backend.lastCode and a matching new password are entered, that screen finishes with result code
 * 200. A direct user/login call through `call` then confirms that the backend itself now accepts
 * the new password.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.caltevel.mine.ForgetPasswordActivity;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.mine.SendCodeActivity;

/** Reset a forgotten password from the login screen with the code sent by SMS; the new password then logs in. */
public class StartResetPasswordTest extends JobTest {

	@Test
	public void resetsThePasswordWithTheCodeFromTheSms() throws Exception {
		String phone = registered("小张");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetlink).performClick();

		// Builds the send-code screen from the very intent the forget link started, so it opens in
		// reset mode.
		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// In reset mode the send-code screen hides bindButton.
		assertFalse(send.findViewById(R.id.bindButton).isShown());
		((EditText) send.findViewById(R.id.LoginUserName)).setText(phone);
		send.findViewById(R.id.RegNext).performClick();
		// Peek first so the intent is still queued for the get on the next line.
		until("the code is sent", () -> shadowOf(send).peekNextStartedActivity() != null);
		Intent next = shadowOf(send).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		((EditText) forget.findViewById(R.id.codeEdit)).setText(Backend.lastCode(phone));
		((EditText) forget.findViewById(R.id.forget_password_edit)).setText("newpass1");
		((EditText) forget.findViewById(R.id.confirmEdit)).setText("newpass1");
		forget.findViewById(R.id.confirm).performClick();
		until("the password is changed", forget::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The reset screen reports success to its caller with result code 200.
		assertEquals(200, shadowOf(forget).getResultCode());
		// `call` returns the raw JSON reply, and its "success" flag must be true for the new
		// password.
		assertTrue(new JSONObject(call("user/login", "phone", phone, "psw", "newpass1")).getBoolean("success"));
	}
}
