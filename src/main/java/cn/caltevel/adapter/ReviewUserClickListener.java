/*
 * Opens GroupOthermineActivity for the review's author, passing getUserid as extra "ouserid".
 * LinkSpan uses the same key for profile links.
 */
package cn.caltevel.adapter;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.Review;
import cn.caltevel.group.GroupOthermineActivity;

class ReviewUserClickListener implements View.OnClickListener {
	final ReviewAdapter adapter;
	private final Review review;
	
	ReviewUserClickListener(ReviewAdapter adapter, Review review) {
		this.adapter = adapter;
		this.review = review;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupOthermineActivity.class);
		intent.putExtra("ouserid",review.getUserid());
		adapter.context.startActivity(intent);
	}
}
