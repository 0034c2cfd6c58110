/*
 * Steps a first-run help overlay through five images, one per tap anywhere on the overlay. The tap
 * made while the fifth is showing hides the whole overlay and sets the first-run tip preference to
 * false, so MapReadyListener no longer inflates it.
 */
package cn.caltevel.map;

import android.view.View;
import android.widget.ImageView;

import cn.caltevel.utils.PreferenceUtils;

class HintClickListener implements View.OnClickListener {
    private final ImageView fourthHint;
    private final View hintView;
    private final ImageView firstHint;
    private final ImageView secondHint;
    private final ImageView thirdHint;
    final MapReadyListener owner;
    private final ImageView fifthHint;

    HintClickListener(MapReadyListener owner, View hintView, ImageView firstHint, ImageView secondHint, ImageView thirdHint, ImageView fourthHint, ImageView fifthHint) {
        this.owner = owner;
        this.hintView = hintView;
        this.firstHint = firstHint;
        this.secondHint = secondHint;
        this.thirdHint = thirdHint;
        this.fourthHint = fourthHint;
        this.fifthHint = fifthHint;
    }

    @Override
    public void onClick(View v) {
        advanceHint();
    }

    // Each click shows the next hint image; after the last one the overlay is closed for good.
    private void advanceHint() {
        if (hintView != null) {
            // isShown is true only while the view and all its ancestors are visible, so at most
            // one branch runs per tap; if no image is showing, the tap does nothing.
            if (firstHint.isShown()) {
                firstHint.setVisibility(View.INVISIBLE);
                secondHint.setVisibility(View.VISIBLE);
            } else if (secondHint.isShown()) {
                secondHint.setVisibility(View.INVISIBLE);
                thirdHint.setVisibility(View.VISIBLE);
            } else if (thirdHint.isShown()) {
                thirdHint.setVisibility(View.INVISIBLE);
                fourthHint.setVisibility(View.VISIBLE);
            } else if (fourthHint.isShown()) {
                // The fourth image becomes GONE rather than INVISIBLE like the earlier ones;
                // either way isShown reports false for it afterwards, so the chain moves on.
                fourthHint.setVisibility(View.GONE);
                fifthHint.setVisibility(View.VISIBLE);
            } else if (fifthHint.isShown()) {
                hintView.setVisibility(View.GONE);
                PreferenceUtils.setFirstInTip(owner.activity.mContext, false);
            }
        }
    }
}
