package cn.caltevel.adapter;

import cn.caltevel.entity.Diary;
import cn.caltevel.entity.Review;

/**
 * EventBus payload of a praise tap: the diary or the review, "+1" or "-1", the row position and
 * the group id of the list it came from.
 */
public class PraiseEvent2 {

	public Diary diary;
	public Review review;
	public String action;
	public int position;
	public int groupId;

	public PraiseEvent2(Diary diary, int position, String action, Review review) {
		this.diary = diary;
		this.position = position;
		this.action = action;
		this.review = review;
	}
}
