/*
 * Leaves the photo screen when the photo is tapped anywhere, by running the host activity's back
 * action.
 */
package cn.caltevel.group;

import android.view.View;

class TapExitListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    final PhotoFragment fragment;

    TapExitListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.getActivity().onBackPressed();
    }
}
