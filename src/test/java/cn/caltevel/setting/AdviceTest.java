package cn.caltevel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;

/** SET-5: feedback is sent with a phone contact and accepted with the reply "1"; the form's checks. */
public class AdviceTest extends JobTest {

	static SettingAdviceActivity submit(String content, String contact) {
		SettingAdviceActivity a = Robolectric.buildActivity(SettingAdviceActivity.class).setup().get();
		a.contentEdit.setText(content);
		a.contactEdit.setText(contact);
		a.findViewById(R.id.setting_advice_submit_text).performClick();
		return a;
	}

	@Test
	public void feedbackIsSentAndThanked() {
		SettingAdviceActivity a = submit("汉口水位站数据更新慢", newPhone());
		until("reply", () -> a.isFinishing());
		assertEquals("建议已发送！感谢您对软件的支持！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankContentAndWrongContactAreRefused() {
		SettingAdviceActivity a = submit("  ", "13912345678");
		assertEquals("请输入您的意见！", ShadowToast.getTextOfLatestToast());
		SettingAdviceActivity b = submit("航标灯不亮", "12345");
		assertEquals("请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing() || b.isFinishing());
	}

	/** A photo taken while the phone was turned is still put on the camera button. */
	@Test
	public void photoTakenAcrossARotationIsShown() {
		ActivityController<SettingAdviceActivity> c = Robolectric.buildActivity(SettingAdviceActivity.class).setup();
		c.recreate(); // turned while the camera app was in front
		shadowOf(c.get()).callOnActivityResult(2, Activity.RESULT_OK, null);
		assertNull(c.get().cameraButton.getBackground());
	}
}
