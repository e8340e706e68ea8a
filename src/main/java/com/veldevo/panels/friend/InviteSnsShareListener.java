package com.veldevo.panels.friend;

public interface InviteSnsShareListener {
    /**
     * On success, reports the completed task id and the life counts given to the user, the friend,
     * and all friends.
     */
    public void onSuccess(int completed_task_id, int given_user_life_num, int given_friend_life_num, int total_friends_life_num);
    public void onFailed();
}
