/*
 * Feeds the gallery pager with PhotoFragments, one per image path. Each fragment is cached in the
 * activity's fragments map by position, so getItem and setPrimaryItem share one instance per page.
 */
package cn.caltevel.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class GalleryPagerAdapter extends FragmentPagerAdapter {

    final GalleryActivity galleryActivity;

    public GalleryPagerAdapter(GalleryActivity galleryActivity, FragmentManager fm) {
        super(fm);
        this.galleryActivity = galleryActivity;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoFragment fragment = galleryActivity.fragments.get(position);
        if (fragment == null) {
            // loaded turns true after the first fragment is built, so only that first fragment can
            // animate in, and only if it is the starting page.
            boolean animationIn = galleryActivity.position == position && !galleryActivity.loaded;
            fragment = PhotoFragment.newInstance(galleryActivity.images.get(position), animationIn, galleryActivity.position == position, galleryActivity.local);
            galleryActivity.loaded = true;
            galleryActivity.fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null image list gives an empty pager.
        return galleryActivity.images == null ? 0 : galleryActivity.images.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        super.setPrimaryItem(container, position, item);
        if (item instanceof Fragment) {
            // Keeps the map pointing at the fragment the pager actually shows, which may be one it
            // restored rather than one built above.
            galleryActivity.fragments.put(position, (PhotoFragment) item);
        }
    }
}
