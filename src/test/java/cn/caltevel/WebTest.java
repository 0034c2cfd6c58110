/*
 * Opens the help page from the system settings and the user agreement from the about screen. Each
 * tap's started intent goes to `open`, which checks that it targets WebActivity and builds that
 * activity. The test then compares the page title and the last URL loaded into its WebView.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.caltevel.setting.SettingAboutActivity;
import cn.caltevel.setting.SystemSettingActivity;

/** ROOT-8: the help page and the user agreement. */
public class WebTest extends JobTest {

	@Test
	public void helpAndAgreementPages() {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.system_setting_web_item).performClick();
		WebActivity help = open(shadowOf(settings).getNextStartedActivity());
		assertEquals("帮助", help.tv_title.getText().toString());
		// The WebView shadow records the last URL loaded, which must be the help page.
		assertEquals("http://app.example:8081/APP/NewsHtml/help.html", shadowOf(help.webView).getLastLoadedUrl());

		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		about.findViewById(R.id.tv_related_pact).performClick();
		WebActivity pact = open(shadowOf(about).getNextStartedActivity());
		assertEquals("用户协议", pact.tv_title.getText().toString());
		assertEquals("http://app.example:8081/APP/NewsHtml/pact.html", shadowOf(pact.webView).getLastLoadedUrl());
	}

	/**
	 * Fails as soon as the tap targets a screen other than WebActivity, before anything is built.
	 */
	static WebActivity open(Intent intent) {
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}
}
