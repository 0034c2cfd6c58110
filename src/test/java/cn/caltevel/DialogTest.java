/*
 * Robolectric tests of shared dialog flows: a phone number tapped in text offers dialling or
 * copying, cancelling the loading dialog discards that screen's pending reply, and the confirm and
 * input dialogs apply their option and input rules. Each test builds a screen with Robolectric and
 * drives it through its views and shadows. JobTest supplies the Backend, the until helper and the
 * per-test resets.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.caltevel.mine.PropertyKey;
import cn.caltevel.view.EmojiTextView;

/** ROOT-3/ROOT-4: the dialogs the screens share. */
public class DialogTest extends JobTest {

	@Test
	public void numberInATextDialsOrCopies() {
		WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
		// The tapped text is the whole string, and the test relies on the first ClickableSpan
		// being over the number.
		tapNumber(screen, "联系船东13912345678");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话", shadowOf(choice).getItems()[0].toString());
		shadowOf(choice).clickOnItem(0);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries only the digits, without the surrounding Chinese text.
		assertEquals("tel:13912345678", dial.getDataString());

		// The same flow from another host activity, this time choosing the copy item.
		PhoneActionActivity list = Robolectric.buildActivity(PhoneActionActivity.class).setup().get();
		tapNumber(list, "货主电话02782761234");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Read through android.text.ClipboardManager, whose getText returns the copied number.
		assertEquals("02782761234", ((ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	/** A number in a post's text, tapped as the link kit delivers it. */
	static <A extends Activity & ItemClickListener> void tapNumber(A host, String text) {
		// The host is both the Activity the view is built in and the link click listener, hence
		// the bound A extends Activity & ItemClickListener.
		EmojiTextView view = new EmojiTextView(host);
		view.setLinkClick(host);
		view.setText(text);
		Spanned s = (Spanned) view.getText();
		// Calls onClick directly instead of dispatching touches, so no layout or movement method
		// is needed.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(view);
	}

	@Test
	public void cancellingTheLoadingDialogDropsTheReply() throws Exception {
		WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
		screen.showProgress("正在加载...");
		assertEquals("正在加载...", screen.pd.messageView.getText().toString());
		final List<String> replies = new ArrayList<String>();
		String url = "http://app.example:8081/AppRestService/rest/GetLatestAppVersion";
		// The backend stand-in answers under its lock: holding it, the cancel runs before the reply comes.
		synchronized (Backend.start()) {
			screen.client.a(screen, url, new com.a.a.a.f() {
				@Override
				public void onSuccess(String content) {
					replies.add("screen");
				}
			});
			// Back on the dialog cancels it, and idling the main looper runs that cancel while the
			// lock still holds the reply back.
			screen.pd.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A request from a separate com.a.a.a.a instance, with no dialog, acts as a marker: once
		// its reply has arrived, the screen's earlier reply has had its chance too.
		new com.a.a.a.a().a(screen.getApplicationContext(), url, new com.a.a.a.f() {
			@Override
			public void onSuccess(String content) {
				replies.add("other");
			}
		});
		until("the other reply", () -> replies.contains("other"));
		// The extra 300 ms sleep and idle give a late screen reply time to be delivered before the
		// test asserts it never came.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.pd.isShowing());
		assertEquals(Arrays.asList("other"), replies);
	}

	@Test
	public void confirmWithOptionAndInputRules() {
		WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
		InfoDialog info = new InfoDialog(screen, R.style.mystyle, true);
		info.setTitle("打开定位");
		info.showFullWidth(screen);
		assertEquals("打开定位", info.titleView.getText().toString());
		// With only a title set, the message view is expected to stay gone.
		assertEquals(View.GONE, info.messageView.getVisibility());
		assertEquals(View.VISIBLE, info.checkBox.getVisibility());
		// Ticking the box and pressing negative must dismiss the dialog and store openGps false in
		// "ienc". The default read is true, so false proves the write.
		info.checkBox.performClick();
		info.negativeButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(info.isShowing());
		assertFalse(screen.getSharedPreferences("ienc", 0).getBoolean("openGps", true));

		InputDialog input = new InputDialog(screen, R.style.mystyle);
		input.showFullWidth(screen);
		// With AGE and "1234", the title follows the key and the input is cut to three characters,
		// "123".
		input.configureInput(PropertyKey.AGE, "1234");
		assertEquals("请输入您的年龄", input.titleView.getText().toString());
		assertEquals("123", input.getInput());
	}
}
