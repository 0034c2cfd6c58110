package cn.caltevel.adapter;

/**
 * EventBus payload of a follow button in UserListAdapter. action: 1 unfollow (own follows), 2
 * unfollow a mutual fan, 3 follow a fan back, 4 unfollow and 5 follow (another user's list).
 */
public class FollowActionEvent {

	public int action;
	public String userId;
	public String targetId;
	public int position;

	public FollowActionEvent(int action, String userId, String targetId, int position) {
		this.action = action;
		this.userId = userId;
		this.targetId = targetId;
		this.position = position;
	}
}
