/*
 * Exercises the image flows of a post under Robolectric, with the backend queried through
 * GroupTest's call helper. The first test seeds three MediaStore rows that have real files. It
 * opens the image chooser from the publish screen and checks the newest-first order. It then
 * selects two cells, previews one, captures a photo and hands the selection back, so the post is
 * published with three images. The second test publishes a two-image post directly, taps the
 * second photo in the feed, and checks that the viewer opens on it and closes on a tap.
 * PublishTest reuses png for a form photo.
 */
package cn.caltevel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;

import cn.caltevel.R;
import cn.caltevel.business.AddDynamicEvent;
import cn.caltevel.config.GroupTypeList;

import uk.co.senab.photoview.PhotoView;

/** GRP-6/7: local images for a post (gallery scan, preview, camera) and the photo viewer. */
public class ImagesTest extends GroupTest {
	/**
	 * Bytes written into every test image file, so each file png creates has identical, non-empty
	 * image content.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/**
	 * Creates dir and any missing parents first; a false result from mkdirs when the directory
	 * already exists is ignored. Files.write then creates or truncates the named file, so calling
	 * it twice with one name leaves a single file.
	 */
	static File png(File dir, String name) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), PNG);
		return f;
	}

	/** An image as a camera app leaves it: a MediaStore row and its file; returns its path. */
	static String inMediaStore(Context app, String name, long taken) throws Exception {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		// DATA is not set here, so the file path comes from the inserted row and is read back
		// below.
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (Cursor c = app.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			// The row URI names one row; its DATA path is where png writes the bytes, so the
			// chooser's scan finds a real file behind every row.
			c.moveToNext();
			File f = new File(c.getString(0));
			return png(f.getParentFile(), f.getName()).getPath();
		}
	}

	@Test
	public void pickLocalImagesPreviewAndTakeAPhotoForAPost() throws Exception {
		// With the choreographer paused, frames run only as the clock moves, as PublishTest
		// explains for PublishActivity's layout listener.
		ShadowChoreographer.setPaused(true);
		loggedIn("图片卯");
		Context app = RuntimeEnvironment.getApplication();
		// DATE_TAKEN values 1000, 2000 and 3000 order the rows a, b, c, so a newest-first scan
		// lists c, b, a.
		String a = inMediaStore(app, "a.png", 1000), b = inMediaStore(app, "b.png", 2000), c = inMediaStore(app, "c.png", 3000);
		Intent compose = new Intent(app, PublishActivity.class).putExtra("type", new GroupTypeList().groupTypes.get(0));
		PublishActivity p = Robolectric.buildActivity(PublishActivity.class, compose).setup().get();

		p.imageButton.performClick();
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		// The pick intent is resolved through the package manager, so this checks that the
		// manifest routes it to ImageChoseActivity.
		assertEquals(ImageChoseActivity.class.getName(), app.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);
		ImageChoseActivity chooser = Robolectric.buildActivity(ImageChoseActivity.class, new Intent(pick.intent)).setup().get();
		// Four entries for three images: cell 0 starts the camera below, so cells 1 to 3 hold c,
		// b, a, while getImagePaths lists only the three paths.
		until("scanned", () -> chooser.imageAdapter.getCount() == 4);
		assertEquals(Arrays.asList(c, b, a), chooser.imageAdapter.getImagePaths());

		GridView grid = chooser.gridView;
		// Cells 1 and 2 are c and b; clicking their select views marks them in that order, which
		// is the order of the result list.
		for (int cell : new int[]{1, 2}) {
			grid.getAdapter().getView(cell, null, grid).findViewById(R.id.picker_grid_select).performClick();
		}
		// A click on the cell body previews instead of selecting; cell 2 minus the camera cell
		// gives position 1, and local marks the paths as files.
		grid.performItemClick(null, 2, 0);
		Intent preview = shadowOf(chooser).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("position", -1));
		assertTrue(preview.getBooleanExtra("local", false));

		grid.performItemClick(null, 0, 0);
		IntentForResult capture = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// No camera runs, so the test writes a PNG at the EXTRA_OUTPUT path itself and returns
		// RESULT_OK with null data; the chooser reads the photo from the URI it chose.
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		png(photo.getParentFile(), photo.getName());
		shadowOf(chooser).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertTrue(chooser.isFinishing());
		ArrayList<String> chosen = shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectList");
		assertEquals(Arrays.asList("file://" + c, "file://" + b, "file://" + photo.getPath()), chosen);

		// Code 200, not RESULT_OK, carries the chooser's result to the publish screen, as
		// PublishTest.returnToFeed also does.
		shadowOf(p).receiveResult(pick.intent, 200, shadowOf(chooser).getResultIntent());
		assertEquals(3, p.imageAdapter.getCount());
		p.contentEdit.setText("三张照片");
		p.submitButton.performClick();
		until("published", p::isFinishing);
		// The newest post of type 0 on page 1 must hold the typed content and three uploaded
		// images.
		JSONObject latest = new JSONObject(call("diary/alldiary", "type", "0", "page", "1")).getJSONArray("diarys").getJSONObject(0);
		assertEquals("三张照片", latest.getString("content"));
		assertEquals(3, latest.getJSONArray("imglist").length());
	}

	@Test
	public void photosOfAPostOpenInTheViewerAndATapCloses() throws Exception {
		loggedIn("相册辰");
		Context app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getCacheDir(), "shots");
		// Publishes the two-image post without the publish screen; the test then polls the backend
		// until it is the newest post.
		AddDynamicEvent.addDynamic(app, new com.a.a.a.a(), "", "两张照片", null,
				Arrays.asList(png(dir, "x.png").getPath(), png(dir, "y.png").getPath()), 0, null, null);
		until("uploaded", () -> latestIs("两张照片"));
		Intent open = new Intent(app, DynamicActivity.class).putExtra("url", PublishTest.ALL);
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, open).setup().visible().get();
		until("feed", () -> feed.diaries.size() > 0 && feed.diaries.get(0).getContent().equals("两张照片"));
		tap(feed.filterLayout); // closes the type filter shown on a first visit
		ListView lv = feed.refreshListView.getRefreshableView();
		// The child index of the first data row is the header count minus the first visible
		// position, for example 1 - 0 = 1; child 1 of the image grid is the second photo.
		View photo = ((ViewGroup) lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition())
				.findViewById(R.id.iv_dynamic_image_gridlayout_new)).getChildAt(1);
		// The photo has to be shown and laid out with a non-zero size for tap to reach it.
		assertTrue(photo.isShown() && photo.getWidth() > 0 && photo.getHeight() > 0);
		tap(photo);
		Intent viewer = shadowOf(feed).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("position", -1));

		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, viewer).setup().visible().get();
		assertEquals(2, g.pager.getAdapter().getCount());
		assertEquals(1, g.pager.getCurrentItem());
		// The counter is 1-based: item 1 shows "2".
		assertEquals("2", g.counterView.getText().toString());
		// The fragment at index 1 exists only after the pager creates it; its progress bar going
		// GONE marks the image load as done.
		until("photo shown", () -> g.fragments.get(1) != null && g.fragments.get(1).getView() != null
				&& g.fragments.get(1).getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
		PhotoView image = (PhotoView) g.fragments.get(1).getView().findViewById(R.id.image);
		assertNotNull(((ImageView) image).getDrawable());
		// Calls the PhotoView tap listener directly as a single tap; the viewer finishes on it.
		image.getOnViewTapListener().onViewTap(image, 10, 10);
		assertTrue(g.isFinishing());
	}

	/**
	 * Used as an until condition: any failure, such as an empty list or a reply that is not JSON,
	 * returns false so polling goes on instead of throwing.
	 */
	static boolean latestIs(String content) {
		try {
			return new JSONObject(call("diary/alldiary", "type", "0", "page", "1")).getJSONArray("diarys")
					.getJSONObject(0).getString("content").equals(content);
		} catch (Exception e) {
			return false;
		}
	}
}
