/*
 * Holds one GP entry from the master data: the GP amount sold, a Japanese price as an int, three
 * other locale prices as floats, and store product ids for Android and iOS. Accessors only copy
 * values in and out, and decode does nothing, so the two id strings stay exactly as received.
 */
package com.veldevo.panels.net.entity.entity;

/**
 * マスタデータの「1.GpMaster」に対応するデータを持ったクラス.
 */
public class GpMaster implements Entity {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1727429199634777921L;
	private int id;

	private int sell_gp;

	/**
	 * The Japanese price is a whole number while the other three locales use float, so fractional
	 * prices are only kept for those three.
	 */
	private int price_ja;
	private float price_en;
	private float price_zh_CN;
	private float price_zh_TW;

	/**
	 * Store product identifiers, kept as strings and never URL-decoded because decode is empty.
	 */
	private String item_id_android;
	private String item_id_ios;

	@Override
	public String toString() {
		return "GpMaster{" +
				"id=" + id +
				", sell_gp=" + sell_gp +
				", price_ja=" + price_ja +
				", price_en=" + price_en +
				", price_zh_CN=" + price_zh_CN +
				", price_zh_TW=" + price_zh_TW +
				", item_id_android='" + item_id_android + '\'' +
				", item_id_ios='" + item_id_ios + '\'' +
				'}';
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}


	public int getSell_gp() {
		return sell_gp;
	}

	public void setSell_gp(int sell_gp) {
		this.sell_gp = sell_gp;
	}

	public int getPrice_ja() {
		return price_ja;
	}


	public void setPrice_ja(int price_ja) {
		this.price_ja = price_ja;
	}

	public float getPrice_en() {
		return price_en;
	}

	public void setPrice_en(float price_en) {
		this.price_en = price_en;
	}

	public float getPrice_zh_CN() {
		return price_zh_CN;
	}

	public void setPrice_zh_CN(float price_zh_CN) {
		this.price_zh_CN = price_zh_CN;
	}

	public float getPrice_zh_TW() {
		return price_zh_TW;
	}

	public void setPrice_zh_TW(float price_zh_TW) {
		this.price_zh_TW = price_zh_TW;
	}

	public String getItem_id_android() {
		return item_id_android;
	}

	public void setItem_id_android(String item_id_android) {
		this.item_id_android = item_id_android;
	}

	public String getItem_id_ios() {
		return item_id_ios;
	}

	public void setItem_id_ios(String item_id_ios) {
		this.item_id_ios = item_id_ios;
	}

	@Override
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	@Override
	public void decode() {

	}
}
