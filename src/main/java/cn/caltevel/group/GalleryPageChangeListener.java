/*
 * Keeps the gallery's counter text in step with the selected page.
 */
package cn.caltevel.group;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Pages count from zero but the counter counts from one, so page 0 shows 1.
        activity.counterView.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
