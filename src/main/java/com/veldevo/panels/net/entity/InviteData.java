/*
 * Holds invitation status as four long counters: remaining time, invite limit, invites made, and
 * the amount still needed toward GP. Every field starts at 0, so an instance that is never filled
 * reports zero for all four. Values are stored by the setters as given, with no range or
 * consistency checks between limit and count.
 */
package com.veldevo.panels.net.entity;

/**
 * 招待ステータス
 */
public class InviteData {

    private long remain_time = 0;   // 残り時間
    private long invite_limit = 0;  // 招待上限
    private long invite_num = 0;    // 招待数
    private long gp_remain = 0;     // GP取得にあつめる必要残り

    @Override
    public String toString() {
        return "Message{" +
                "remain_time=" + remain_time +
                ", invite_limit=" + invite_limit +
                ", invite_num='" + invite_num + '\'' +
                ", gp_remain='" + gp_remain +
                '}';
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public long getGp_remain() {
        return gp_remain;
    }

    public void setGp_remain(long gp_remain) {
        this.gp_remain = gp_remain;
    }

    public long getInvite_limit() {
        return invite_limit;
    }

    public void setInvite_limit(long invite_limit) {
        this.invite_limit = invite_limit;
    }

    public long getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(long invite_num) {
        this.invite_num = invite_num;
    }
}
