/*
 * Holds one row of the continue-purchase master: a continue count, the item charged for it, three
 * item ids, and created and updated timestamps, all set and read through plain accessors. It
 * implements Entity so it can travel with the other response records, and its decode step does
 * nothing because none of its fields is a string.
 */
package com.veldevo.panels.net.entity.entity;

import java.util.Date;

/**
 * コンティニュー課金管理マスタ.
 */
public class ContinueMaster implements Entity {

    /**
     * Shared panel ids declared here for callers; nothing in this class reads them.
     */
    public static final int SPECIAL_PANEL_DIR_ID = 5000;
    public static final int SPECIAL_PANEL_AROUND8_ID = 5001;

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7883042199874240296L;

	private int id;

	private int continue_num;

	private int continue_item_id;

	private int item_id_0;


	private int item_id_1;


	private int item_id_2;

	@Override
	public String toString() {
		return "TextMaster{" +
				"id = " + id + '\'' +
				"continue_num =" + continue_num + '\'' +
				"continue_item_id = " + continue_item_id + '\'' +
				"item_id_0 = " + item_id_0 + '\'' +
				"item_id_1 = " + item_id_1 + '\'' +
				"item_id_2 = " + item_id_2 + '\'' +
				"created_at = " + created_at + '\'' +
				"updated_at = " + updated_at +
				'}';
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return this.id;
	}

	public int getContinue_num() {
		return continue_num;
	}

	public void setContinue_num(int continue_num) {
		this.continue_num = continue_num;
	}

	public int getContinue_item_id() {
		return continue_item_id;
	}

	public void setContinue_item_id(int continue_item_id) {
		this.continue_item_id = continue_item_id;
	}

	public int getItem_id_0() {
		return item_id_0;
	}

	public void setItem_id_0(int item_id_0) {
		this.item_id_0 = item_id_0;
	}

	public int getItem_id_1() {
		return item_id_1;
	}

	public void setItem_id_1(int item_id_1) {
		this.item_id_1 = item_id_1;
	}

	public int getItem_id_2() {
		return item_id_2;
	}

	public void setItem_id_2(int item_id_2) {
		this.item_id_2 = item_id_2;
	}

	private Date created_at;
	private Date updated_at;

	public Date getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}

	public Date getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(Date updated_at) {
		this.updated_at = updated_at;
	}

	@Override
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * No-op: every field is an int or a Date, so there is no text to URL-decode.
	 */
	@Override
	public void decode() {

	}

}
