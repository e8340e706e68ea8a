package com.veldevo.panels.friend;

public interface InviteSnsShareListener {
    /**
     * On success, reports the share countdown's remaining time, the GP left, and the number of
     * invites sent and their limit.
     */
    public void onSuccess(int remainTime, int remainGp, int inviteNum, int inviteLimit);
    public void onFailed();
}
