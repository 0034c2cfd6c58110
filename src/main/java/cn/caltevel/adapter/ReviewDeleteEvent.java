/*
 * Event holding a review and its row position, posted by ReviewReplyClickListener on a
 * reply-button tap.
 */
package cn.caltevel.adapter;

import cn.caltevel.entity.Review;

public class ReviewDeleteEvent {

	public int position;
	public Review review;

	public ReviewDeleteEvent(int position, Review review){
		this.position = position;
		this.review =review;
	}
}
