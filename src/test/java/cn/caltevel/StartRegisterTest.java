/*
 * Walks through registration from start to end. The send-code screen in register mode first opens
 * the agreement in WebActivity with the "pact" flag. It then requests an SMS code for a fresh
 * phone and starts RegisterActivity1 for a result with request code 10. The test reads the sent
 * code with Backend.lastCode and completes the registration screen. It then hands that screen's
 * result back to the send-code screen by hand, because the two activities are built separately and
 * Robolectric does not pass results between them. Finally the send-code screen opens login,
 * carrying the phone as "phoneNum".
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.mine.RegisterActivity1;
import cn.caltevel.mine.SendCodeActivity;

/** Register: the phone gets a code by SMS, the code, nickname and password make the account, then login opens with the phone. */
public class StartRegisterTest extends JobTest {

	@Test
	public void registersWithTheCodeFromTheSms() throws Exception {
		String phone = newPhone();
		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, new Intent().putExtra("register", true)).setup().get();
		send.findViewById(R.id.register_agreement_hint).performClick();
		// Tapping the agreement hint must open the agreement page before anything is sent.
		Intent pact = shadowOf(send).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), pact.getComponent().getClassName());
		assertTrue(pact.getBooleanExtra("pact", false));

		((EditText) send.findViewById(R.id.LoginUserName)).setText(phone);
		send.findViewById(R.id.RegNext).performClick();
		// Peek rather than get, so the started intent stays queued for
		// getNextStartedActivityForResult on the next lines.
		until("the code is sent", () -> shadowOf(send).peekNextStartedActivity() != null);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult next = shadowOf(send).getNextStartedActivityForResult();
		// The request code of 10 is what links the registration result back to the send-code
		// screen.
		assertEquals(10, next.requestCode);

		RegisterActivity1 reg = Robolectric.buildActivity(RegisterActivity1.class, next.intent).setup().get();
		((EditText) reg.findViewById(R.id.RegSmsCode)).setText(Backend.lastCode(phone));
		((EditText) reg.findViewById(R.id.RegNickName)).setText("船长");
		((EditText) reg.findViewById(R.id.RegPassword)).setText("secret1");
		reg.findViewById(R.id.RegRegister).performClick();
		// The registration screen finishing marks that the backend accepted the code, nickname and
		// password.
		until("registered", reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Delivers RegisterActivity1's result code and intent to the send-code screen as
		// onActivityResult would.
		shadowOf(send).receiveResult(next.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		Intent login = shadowOf(send).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen must open with the phone just registered already supplied in
		// "phoneNum".
		assertEquals(phone, login.getStringExtra("phoneNum"));
	}
}
