/*
 * Tests both publish paths reached from the feed: a plain post through PublishActivity, and cargo
 * and ship offers through PublishTypeActivity forms. choose goes from the feed's publish button
 * through the type chooser and returns the publish intent. returnToFeed passes results back along
 * the same chain so the feed reloads. The form helpers fill text fields and drive the list, time
 * and dock dialogs through ShadowDialog's latest dialog. The cargo test also rebuilds the form
 * from saved state and reads the stored record from the backend's private map by reflection. The
 * static location set by a test is cleared after it.
 */
package cn.caltevel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.adapter.PhotoGridAdapter;
import cn.caltevel.config.GroupTypeList;
import cn.caltevel.entity.User;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

/** GRP-3/4/5: choose a type and publish a post; publish a cargo offer; the rules the publish forms check. */
public class PublishTest extends GroupTest {
	/**
	 * Feed URL used as the url extra here and in ImagesTest, ProfileTest and ReviewTest.
	 */
	static final String ALL = "http://api.host.example:8081/AppRestService/diary/alldiary";

	/** PublishActivity's KeyboardLayoutListener asks for a new layout on every layout: frames run only as the clock moves. */
	@Before
	public void framesOnVsync() {
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void noFix() {
		// BaseApplication's static fix outlives a test; clearing it keeps later tests from seeing
		// a location they never set.
		BaseApplication.location = null;
		BaseApplication.point = null;
	}

	/**
	 * choose sets feed, chooserIntent and chooser, and returnToFeed reads them, so choose must run
	 * first in a test.
	 */
	DynamicActivity feed;
	Intent chooserIntent;
	ChoseTypeActivity chooser;

	/** Opens the type chooser from the feed's publish button and picks row i; returns the publish screen's intent. */
	Intent choose(int i) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("url", ALL);
		feed = Robolectric.buildActivity(DynamicActivity.class, open).setup().get();
		// The feed's backButton is the publish button here; it starts the chooser for result with
		// request code 16.
		feed.backButton.performClick();
		IntentForResult next = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(16, next.requestCode);
		chooserIntent = next.intent;
		chooser = Robolectric.buildActivity(ChoseTypeActivity.class, chooserIntent).setup().get();
		// Row i is clicked at position i + 1 because the inner list counts one leading item before
		// the types; choose(1) clicks position 2.
		chooser.listView.getRefreshableView().performItemClick(null, i + 1, 0);
		return shadowOf(chooser).getNextStartedActivityForResult().intent;
	}

	/** Hands the publish screen's result back through the chooser to the feed, as the app does. */
	void returnToFeed(Activity publisher, Intent publishIntent) {
		// Both hops use code 200. The chooser finishes when it gets the publisher's result, and
		// its own result then reaches the feed under the original chooser intent.
		shadowOf(chooser).receiveResult(publishIntent, 200, shadowOf(publisher).getResultIntent());
		assertTrue(chooser.isFinishing());
		shadowOf(feed).receiveResult(chooserIntent, 200, shadowOf(chooser).getResultIntent());
	}

	@Test
	public void chooseTypeAndPublishAPostWithEmojiAndWaterway() throws Exception {
		loggedIn("发帖戊");
		Location fix = new Location("gps");
		fix.setLatitude(30.586);
		fix.setLongitude(114.305);
		BaseApplication.location = fix;
		// The same longitude and latitude projected with GeometryEngine; with this fix set, the
		// publish screen names the waterway as 武汉水道.
		BaseApplication.point = GeometryEngine.project(114.305, 30.586, SpatialReference.create(102100));
		Intent publish = choose(0);
		assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());

		PublishActivity p = Robolectric.buildActivity(PublishActivity.class, publish).setup().visible().get();
		settle();
		assertEquals("发布动态", p.tv_title.getText().toString());
		assertEquals("武汉水道", p.locationText.getText().toString());
		p.contentEdit.setText("夜过武汉长江大桥");
		// Moving the cursor to the end makes the emoji append after the text instead of at
		// position 0.
		p.contentEdit.setSelection(p.contentEdit.length());
		p.emojiButton.performClick();
		// The emoji panel and its grid page are read only after two settle passes, because frames
		// run only as the clock moves.
		settle();
		settle();
		GridView page = (GridView) p.emojiView.findViewById(R.id.emoji_grid);
		// The first emoji inserts its text code "[微笑]" at the cursor.
		page.performItemClick(null, 0, 0);
		assertEquals("夜过武汉长江大桥[微笑]", p.contentEdit.getText().toString());
		p.submitButton.performClick();
		until("published", p::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The result carries type 0, the type of row 0.
		assertEquals(0, shadowOf(p).getResultIntent().getIntExtra("type", -1));

		returnToFeed(p, publish);
		until("feed reloaded", () -> feed.diaries.size() > 0 && feed.diaries.get(0).getContent().startsWith("夜过"));
		assertEquals("夜过武汉长江大桥[微笑]", feed.diaries.get(0).getContent());
		assertEquals("武汉水道", feed.diaries.get(0).getLocation());
		assertEquals("动态圈", feed.tv_title.getText().toString());
	}

	@Test
	public void cargoOfferWithTypeTimeAndDocksSurvivesRecreationAndIsPosted() throws Exception {
		loggedIn("货主癸");
		// choose(1) yields an implicit intent with action group.goods, which the manifest resolves
		// to PublishTypeActivity. Each form instance gets a copy, so publish itself is left for
		// returnToFeed.
		Intent publish = choose(1);
		assertEquals("group.goods", publish.getAction());
		assertEquals(PublishTypeActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(publish, 0).activityInfo.name);
		ActivityController<PublishTypeActivity> c = Robolectric.buildActivity(PublishTypeActivity.class, new Intent(publish)).setup().visible();
		assertEquals("货源信息", c.get().tv_title.getText().toString());
		edit(c.get(), R.id.ship_input, "黄沙");
		edit(c.get(), R.id.weight_input, "500");
		edit(c.get(), R.id.contact_input, "13900001111");
		// Item 1 of the cargo type list is the 矿石 checked after recreation.
		pickFromList(c.get(), R.id.cargo_type_panel, 1);
		String time = pickLaterTime(c.get(), R.id.loading_time_panel);
		// District 0, dock 1 gives the loading dock checked below; district 3, dock 0 gives
		// 南京龙潭码头.
		pickDock(c.get(), R.id.loading_port_panel, 0, 1);
		pickDock(c.get(), R.id.unloading_port_panel, 3, 0);
		assertEquals("阳逻集装箱码头", text(c.get().getWindow().getDecorView(), R.id.loading_port_text));
		GridView photos = (GridView) c.get().findViewById(R.id.item_grid);
		// Grid cell 0's add view asks for images with a custom action and a max of 4. The result
		// is handed back directly as one file URI under selectList, the extra the chooser returns
		// in ImagesTest.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo_add).performClick();
		IntentForResult pick = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals("cn.caltevel.upload.image", pick.intent.getAction());
		assertEquals(4, pick.intent.getIntExtra("max", 0));
		File sand = ImagesTest.png(RuntimeEnvironment.getApplication().getCacheDir(), "sand.png");
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList("file://" + sand.getPath()));
		shadowOf(c.get()).receiveResult(pick.intent, 200, new Intent().putExtra("selectList", chosen));

		Bundle state = new Bundle();
		// A full teardown after saving state, then a new instance restored from that bundle. Cargo
		// type, time, unloading dock and photo paths must all come back.
		c.pause().saveInstanceState(state).stop().destroy();
		PublishTypeActivity a = Robolectric.buildActivity(PublishTypeActivity.class, new Intent(publish))
				.create(state).start().restoreInstanceState(state).resume().visible().get();
		View form = a.getWindow().getDecorView();
		assertEquals("矿石", text(form, R.id.cargo_type_text));
		assertEquals(time, text(form, R.id.loading_time_text));
		assertEquals("南京龙潭码头", text(form, R.id.unloading_port_text));
		assertEquals(chosen, ((PhotoGridAdapter) ((GridView) a.findViewById(R.id.item_grid)).getAdapter()).getPaths());
		a.rightButton.performClick();
		until("posted", a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		returnToFeed(a, publish);
		until("goods feed", () -> feed.diaries.size() > 0 && feed.diaries.get(0).getType() == 8);
		assertEquals("货源信息", feed.tv_title.getText().toString());
		// The feed summary is from-city->to-city, type and weight in 吨; the title lists every
		// labelled field and starts with that text.
		assertEquals("武汉->南京  矿石  500吨", feed.diaries.get(0).getContent());
		assertTrue(feed.diaries.get(0).getTitle().startsWith("货物名称：黄沙\n货物类型：矿石\n货物重量：500吨\n装货时间：" + time
				+ "\n装货港：武汉(阳逻集装箱码头)\n卸货港：南京(南京龙潭码头)\n联系方式：13900001111"));
		// The stored record holds values the feed does not show: mtid and dqsj, the chosen loading
		// time.
		Object stored = stored(feed.diaries.get(0).getId());
		assertEquals("M02", field(stored, "mtid"));
		assertEquals(time, field(stored, "dqsj"));
		assertEquals(1, feed.diaries.get(0).getImglist().size());
	}

	@Test
	public void anEmptyPostIsRefused() throws Exception {
		loggedIn("规则子");
		// Submitting with no content gives a prompt toast and leaves the screen open.
		PublishActivity p = Robolectric.buildActivity(PublishActivity.class, choose(0)).setup().get();
		p.submitButton.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
	}

	@Test
	public void aCargoOfferWithoutItsLoadingDockIsRefused() throws Exception {
		loggedIn("规则丑");
		// Opens the goods form directly with type 1, without the feed or chooser.
		PublishTypeActivity a = form("group.goods", 1);
		edit(a, R.id.ship_input, "钢材");
		pickFromList(a, R.id.cargo_type_panel, 2);
		edit(a, R.id.weight_input, "80");
		pickLaterTime(a, R.id.loading_time_panel);
		pickDock(a, R.id.unloading_port_panel, 1, 0);
		edit(a, R.id.contact_input, "13900002222");
		a.rightButton.performClick();
		// Every field except the loading dock is filled, so the check names the missing dock.
		assertEquals("请选择装货港", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aShipOfferRefusesAPastDateAndNeedsOne() throws Exception {
		loggedIn("规则寅");
		PublishTypeActivity a = form("group.boats", 2);
		edit(a, R.id.ship_input, "长航货1");
		pickFromList(a, R.id.ship_panel, 0);
		edit(a, R.id.weight_input, "3000");
		edit(a, R.id.length_input, "90");
		edit(a, R.id.width_input, "16");
		pickDock(a, R.id.port_panel, 2, 0);
		assertEquals("九江城西码头", text(a.getWindow().getDecorView(), R.id.port_text));
		a.findViewById(R.id.time_panel).performClick();
		AlertDialog now = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog is confirmed untouched, unlike in pickLaterTime. The form answers with the
		// expired-time toast, and the date stays empty, so submitting asks for it.
		now.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("您选择的时间已过期", ShadowToast.getTextOfLatestToast());
		a.rightButton.performClick();
		assertEquals("请选择待运日期", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	static PublishTypeActivity form(String action, int type) {
		// An implicit intent with the form's action and the group type at that index: 1 for goods
		// and 2 for boats in these tests.
		Intent open = new Intent(action).putExtra("type", new GroupTypeList().groupTypes.get(type));
		return Robolectric.buildActivity(PublishTypeActivity.class, open).setup().visible().get();
	}

	static void edit(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void pickFromList(Activity a, int panel, int item) {
		a.findViewById(panel).performClick();
		// The panel opens a list dialog, the latest one shown, and the item is clicked in it.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listListPicker);
		list.performItemClick(null, item, 0);
	}

	/** Moves the day picker one day on and confirms; returns the time the form shows. */
	static String pickLaterTime(Activity a, int panel) {
		a.findViewById(panel).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker day = (NumberPicker) dialog.findViewById(R.id.day);
		// Calls the day picker's change listener with old 3 and new 4, one step forward, instead
		// of scrolling the picker.
		shadowOf(day).getOnValueChangeListener().onValueChange(day, 3, 4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The ship form's time_panel shows its value in time_text, and other panels use
		// loading_time_text. The text must be a four-digit year, then two-digit month, day, hour
		// and minute.
		String time = ((TextView) ((View) a.findViewById(panel)).findViewById(
				panel == R.id.time_panel ? R.id.time_text : R.id.loading_time_text)).getText().toString();
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		return time;
	}

	static void pickDock(Activity a, int panel, int district, int dock) {
		a.findViewById(panel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView districts = (ListView) dialog.findViewById(R.id.portlist);
		// The district list fills asynchronously, so the test waits for rows before clicking;
		// picking a dock must close the dialog.
		until("districts", () -> districts.getAdapter().getCount() > 0);
		districts.performItemClick(null, district, 0);
		ListView docks = (ListView) dialog.findViewById(R.id.docklist);
		docks.performItemClick(null, dock, 0);
		settle();
		assertFalse(dialog.isShowing());
	}

	/** The backend stand-in's stored post (its store is read, not changed). */
	static Object stored(String id) throws Exception {
		// Reads the static running instance, then its private diaries map keyed by post id; the
		// result is null when no post has that id.
		Field running = Backend.class.getDeclaredField("running");
		running.setAccessible(true);
		Field diaries = Backend.class.getDeclaredField("diaries");
		diaries.setAccessible(true);
		return ((Map<?, ?>) diaries.get(running.get(null))).get(id);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
