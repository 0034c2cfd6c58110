/*
 * Posts a ReviewDeleteEvent with the row position and the review when the row's reply button is
 * tapped. What follows is decided by the event's subscribers.
 */
package cn.caltevel.adapter;

import android.view.View;

import cn.caltevel.entity.Review;

import de.greenrobot.event.EventBus;

class ReviewReplyClickListener implements View.OnClickListener {
	private final Review review;
	private final int position;
	final ReviewAdapter adapter;
	
	ReviewReplyClickListener(ReviewAdapter adapter,
			int position, Review review) {
		this.adapter = adapter;
		this.position = position;
		this.review = review;
	}
	
	@Override
	public void onClick(View v) {
		ReviewDeleteEvent e = new ReviewDeleteEvent(position, review);
		EventBus.getDefault().post(e);
	}
}
