/*
 * Drives the profile screen, opened with the logged-in User as an extra, and reads back from
 * user/usermes that each edit reached the server. A text field goes through an input dialog and
 * sex through a choice dialog. The avatar goes through a gallery pick followed by a crop whose
 * bitmap is uploaded. The personal hub, kept running in the background, must then show each new
 * picture. Logging out ends the screen with result 200 and clears the stored user.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

/** Profile: a field through InputDialog, sex by choice, the avatar via gallery and crop, log out. */
public class UserInfoActivityTest extends JobTest {

	private UserInfoActivity open(User user) {
		return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("user", user)).setup().get();
	}

	private JSONObject stored(User user) throws Exception {
		// The saved profile sits under appUser in the usermes answer.
		return new JSONObject(call("user/usermes", "userid", user.getId())).getJSONObject("appUser");
	}

	@Test
	public void editsFieldsAndLogsOut() throws Exception {
		User user = loggedIn("资料甲");
		final UserInfoActivity activity = open(user);
		activity.findViewById(R.id.myinfo_ll_age).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dialog_input)).setText("36");
		input.findViewById(R.id.dialog_ok).performClick();
		// The toast signals that the save has finished; the field and the server are checked only
		// after it.
		until("age saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("36", ((TextView) activity.findViewById(R.id.myinfo_age_text)).getText().toString());
		// The server keeps age as a number, so the typed text 36 comes back as the int 36.
		assertEquals(36, stored(user).getInt("age"));

		activity.findViewById(R.id.myinfo_ll_sex).performClick();
		// Item 1 of the sex choice is 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// No toast text is checked here; the second toast, after the age one, marks the save.
		until("sex saved", () -> ShadowToast.shownToastCount() == 2);
		assertEquals("女", stored(user).getString("sex"));

		activity.findViewById(R.id.myinfo_logout).performClick();
		// Logging out asks for confirmation before the screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(200, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertNull(PreferenceUtils.getUser(activity));
	}

	@Test
	public void uploadsCroppedAvatarsFromGalleryAndMineShowsEachNewOne() throws Exception {
		User user = loggedIn("资料乙");
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup().visible();
		// Using two colours in turn makes sure the hub replaces the first avatar rather than
		// keeping it.
		for (int color : new int[]{Color.RED, Color.BLUE}) {
			// The hub is paused while the profile is open and resumed afterwards, as when a user
			// returns to it.
			mine.pause();
			UserInfoActivity activity = open(user);
			activity.findViewById(R.id.myinfo_ll_portrait).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			ShadowActivity shadow = shadowOf(activity);
			ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// Answering the pick with a gallery URI makes the screen start the crop, which it
			// requests with code 3.
			shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
			assertEquals(3, crop.requestCode);
			Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			picture.eraseColor(color);
			int toasts = ShadowToast.shownToastCount();
			// The crop result carries the bitmap in its data extra. The toast count taken first
			// lets the wait below notice a new toast even if the previous pass showed one with the
			// same text.
			shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
			until("avatar uploaded", () -> ShadowToast.shownToastCount() > toasts);
			assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
			activity.finish();
			mine.resume();
			// The hub must show this pass's colour, so a stale red avatar fails the blue pass.
			until("我的 shows the new avatar", () -> shows(mine.get().avatar, color));
		}
	}

	/** Whether the view shows a picture of about this colour in its middle. */
	private static boolean shows(ImageView view, int color) {
		// A drawable that is not a bitmap counts as not showing the picture.
		if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Only the centre pixel is sampled, so the image's edges do not affect the result.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// The sum of channel differences must stay under 60. A sample of (240, 10, 5) against pure
		// red gives 15 + 10 + 5 = 30 and passes; pure blue against red gives 255 + 0 + 255 = 510
		// and fails.
		return Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
				+ Math.abs(Color.blue(c) - Color.blue(color)) < 60;
	}
}
