/*
 * Posts a PraiseEvent2 for a review's praise button. The change is "-1" when the praise view is
 * already selected and "+1" otherwise. This listener does not change the view's selected state or
 * its count.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.TextView;

import cn.caltevel.entity.Review;

import de.greenrobot.event.EventBus;

class PraiseClickListener implements View.OnClickListener {
	final ReviewAdapter adapter;
	private final TextView praiseView;
	private final int position;
	private final Review review;

	PraiseClickListener(ReviewAdapter adapter, TextView praiseView, int position,
			Review review) {
		this.adapter = adapter;
		this.praiseView = praiseView;
		this.position = position;
		this.review = review;
	}

	@Override
	public void onClick(View v) {
		boolean selected = praiseView.isSelected();
		String fn = selected ? "-1" : "+1";
		PraiseEvent2 e = new PraiseEvent2(null, position, fn, review);
		EventBus.getDefault().post(e);
	}
}
