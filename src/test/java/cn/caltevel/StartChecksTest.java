/*
 * Checks that the login and send-code screens reject malformed input on their own, before any
 * request is made. Each refusal is recognised by its toast text, and the progress dialog `pd`
 * staying hidden shows that no request was started. For example, "1390000111" has 10 digits, so it
 * fails the phone check even though the password is valid. Then "12345" has 5 characters and fails
 * the password check, even with an 11-digit phone.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.mine.LoginActivity;
import cn.caltevel.mine.SendCodeActivity;

/** The checks the screens make before asking the backend: phone of 11 digits, password of 6, ticked agreement. */
public class StartChecksTest extends JobTest {

	@Test
	public void screensRefuseBadInputWithoutAsking() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.phoneEdit);
		EditText password = (EditText) login.findViewById(R.id.passwordEdit);
		phone.setText("1390000111");
		password.setText("secret1");
		login.findViewById(R.id.bindButton).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		phone.setText("13900001111");
		password.setText("12345");
		login.findViewById(R.id.bindButton).performClick();
		assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());
		// `pd` never showing is how the test tells that no request reached the backend.
		assertFalse(login.pd.isShowing());

		// The "register" extra opens the screen in its registration mode, where the agreement
		// checkbox must be ticked.
		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, new Intent().putExtra("register", true)).setup().get();
		((CheckBox) send.findViewById(R.id.register_agreement_check)).setChecked(false);
		((EditText) send.findViewById(R.id.LoginUserName)).setText("13900001111");
		send.findViewById(R.id.RegNext).performClick();
		assertEquals("您没有同意恒济引航服务协议", ShadowToast.getTextOfLatestToast());
		assertFalse(send.pd.isShowing());
		// No next screen is started when the agreement is unticked.
		assertNull(shadowOf(send).getNextStartedActivity());
	}
}
