/*
 * Serializable record of one owned item: a row id, the item master id and the count; only the
 * count has a setter, and copy overwrites all three fields at once.
 */
package com.veldevo.panels.user;

import java.io.Serializable;

/**
 * ユーザーの所持アイテム(アイテムマスタID と所持数).
 * UserInfo.merge matches items by item_id and updates the matching entry through copy.
 */
public class UserItem implements Serializable {
	private static final long serialVersionUID = 4307461918735412210L;

	private long id;
	private int item_id;
	private int num;

	@Override
	public String toString() {
		return "UserItem{" +
				"id=" + id +
				", item_id=" + item_id +
				", num=" + num +
				'}';
	}

	public void copy(UserItem item){
		// A null argument leaves every field unchanged.
		if(item!=null){
			id=item.id;
			item_id=item.item_id;
			num=item.num;
		}
	}

	public long getId() {
		return id;
	}

	public int getItem_id() {
		return item_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
