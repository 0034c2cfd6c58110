/*
 * Shows a four-page swipeable guide with a row of indicator dots. Unless launched with the intro
 * extra set to true, it also clears a directory on external storage on a background thread.
 * onCreate starts that thread before building the pages. setupPages feeds the views to the pager
 * adapter, and setupIndicators binds one dot per page. Page changes then move the selected dot
 * through selectIndicator, which keeps the current dot in currentIndex.
 */
package cn.caltevel;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.caltevel.utils.MapStorageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpalshActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, Runnable {
	private ViewPager pager;
	private List<View> pageViews;
	private GuidePagerAdapter adapter;
	private ImageView[] indicators;
	private int currentIndex;

	boolean showIntro = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);
		// The extra defaults to false, so a plain launch runs the cleanup thread.
		showIntro = getIntent().getBooleanExtra("intro", showIntro);
		if (!showIntro) {
			Thread mythread = new Thread(this);
			mythread.start();
		}
		setupPages();
		setupIndicators();
	}

	private void setupPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		// The page order is guidepage1, guidepage3, guidepage2, guidepage4, and indicator index i
		// follows this list.
		pageViews.add(inflater.inflate(R.layout.guidepage1, null));
		pageViews.add(inflater.inflate(R.layout.guidepage3, null));
		pageViews.add(inflater.inflate(R.layout.guidepage2, null));
		pageViews.add(inflater.inflate(R.layout.guidepage4, null));
		adapter = new GuidePagerAdapter(pageViews, this, showIntro);
		pager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 4 keeps all four pages in memory, so none is destroyed while swiping.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
	}

	private void setupIndicators() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.indicator);
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			// Children of the indicator layout are taken by index, so it needs at least as many
			// ImageView children as there are pages.
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setSelected(false);
		}
		currentIndex = 0;
		indicators[currentIndex].setSelected(true);
	}

	private void selectIndicator(int pagerIndex) {
		// Out-of-range or unchanged positions are ignored; moving from page 0 to page 2 selects
		// dot 2, clears dot 0 and sets currentIndex to 2.
		if (pagerIndex < 0 || pagerIndex > pageViews.size() - 1
				|| currentIndex == pagerIndex) {
			return;
		}
		indicators[pagerIndex].setSelected(true);
		indicators[currentIndex].setSelected(false);

		currentIndex = pagerIndex;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		selectIndicator(position);
	}

	@Override
	public void run() {
		// 删除外部存储中的 hjyh 目录
		deletePath(Environment.getExternalStorageDirectory() + "/hjyh/", this);
		// This runs off the main thread, and the map config step is skipped while mContext is
		// null.
		if (mContext != null) {
			MapStorageConfig.getSwzXmlFile(mContext);
		}
	}

	/****
	 * 删除文件或者文件夹
	 */
	public static void deletePath(String filePath, Context mContext) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				deleteDirectory(filePath);
			}
		}
	}

	public static boolean deleteDirectory(String filePath) {
		boolean flag = true;
		// A separator is appended only when missing, so the path that run passes, which already
		// ends in one, is kept as is.
		filePath = filePath.endsWith(File.separator) ? filePath
				: filePath + File.separator;
		File file = new File(filePath);
		if (!file.exists() || !file.isDirectory()) {
			return false;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return false;
		}
		// Children are deleted depth first; the first failure stops the loop and returns false,
		// and entries already deleted stay gone.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = files[i].delete();
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// An empty directory skips the loop and is removed here; the result is whether this final
		// delete worked.
		if (file.delete()) {
			return true;
		} else {
			return false;
		}
	}
}
