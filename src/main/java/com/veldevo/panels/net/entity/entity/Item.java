/*
 * Describes one game item: an id, per-language names and details, an icon number and a type, plus
 * a static lookup from item id to the dialog image used for it. Text arrives URL-encoded, so
 * decode must run before getDetail or the name getters give readable text. getDetail picks the
 * detail string for the device language reported by DeviceLanguageUtil at call time, so its result
 * follows that setting rather than anything stored on the item.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class Item implements Entity {

	private static final long serialVersionUID = -5589845785286619971L;
	private int id;
	private String name_ja;
	private String name_en;
	private String name_zh_CN;
	private String name_zh_TW;
	private String detail_ja;
	private String detail_en;
	private String detail_zh_CN;
	private String detail_zh_TW;
	private int icon;
	private int type;

	/**
	 * Known item ids; getResourceType recognises only these ten values.
	 */
	public static final int ID_SIDE_CHANGE = 4;
	public static final int ID_MAGIC_HAND = 5;
	public static final int ID_FREE_CHANGE = 6;
	public static final int ID_RAIN_STORM = 7;
	public static final int ID_SPINNING_SAW = 8;
	public static final int ID_BOMB = 9;
	public static final int ID_CHAMELEON = 10;
	public static final int ID_GP = 11;
	public static final int ID_MULLIGAN = 12;
	public static final int ID_LIFE_RECOVERY = 13;

	/**
	 * Maps an item id to its dialog image; any id without a case, for example 3 or 14, falls to
	 * default and yields null, so callers must handle a null result. Both ID_GP and
	 * ID_LIFE_RECOVERY resolve to the same icon resource.
	 */
	public static ResourceNames getResourceType(int id) {
		ResourceNames type = null;
		switch(id) {

			// Placing default first does not change matching; Java still checks every case label
			// before falling back to it.
			default:
				break;
			//①操作変更
			case ID_SIDE_CHANGE: //+4
				type = ResourceNames.IMG_ID_DIALOG_TURN_PLUS_SELECT;
				break;
			//②魔法の手
			case ID_MAGIC_HAND: //+5
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON5;
				break;
			//③フリーチェンジ
			case ID_FREE_CHANGE: //+6
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON6;
				break;
			//④雨宿り
			case ID_RAIN_STORM: //+7
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON7;
				break;
			//⑤凶器の揺籃
			case ID_SPINNING_SAW: //+8
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON8;
				break;
			//⑥爆弾
			case ID_BOMB: //+9
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON9;
				break;
			//⑦カメレオン
			case ID_CHAMELEON: //+10
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON10;
				break;
			//⑧やりなおし
			case ID_GP: //+11
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON11;
				break;
			//⑩マリガン
			case ID_MULLIGAN: //+12
				type = ResourceNames.IMG_ID_DIALOG_REVERSE_TIMER_SELECT;
				break;
			//⑫ライフ回復
			case ID_LIFE_RECOVERY: //+13
				type = ResourceNames.IMG_ID_DIALOG_ITEM_WINDOW_ICON11;
				break;
		}
		return type;
	}

	@Override
	public String toString() {
		return "Item{" +
				"id=" + id +
				", name_ja='" + name_ja + '\'' +
				", name_en='" + name_en + '\'' +
				", name_zh_CN='" + name_zh_CN + '\'' +
				", name_zh_TW='" + name_zh_TW + '\'' +
				", detail_ja='" + detail_ja + '\'' +
				", detail_en='" + detail_en + '\'' +
				", detail_zh_CN='" + detail_zh_CN + '\'' +
				", detail_zh_TW='" + detail_zh_TW + '\'' +
				", icon=" + icon +
				", type=" + type +
				'}';
	}

	public Item() {

	}

	/**
	 * Replaces each name and detail field with its URL-decoded form in place, while icon and type
	 * are ints and are left alone. Each call decodes the current values again.
	 */
	@Override
	public void decode() {
		name_ja = NetUtil.urlDecode(name_ja);
		name_en = NetUtil.urlDecode(name_en);
		name_zh_CN = NetUtil.urlDecode(name_zh_CN);
		name_zh_TW = NetUtil.urlDecode(name_zh_TW);
		detail_ja = NetUtil.urlDecode(detail_ja);
		detail_en = NetUtil.urlDecode(detail_en);
		detail_zh_CN = NetUtil.urlDecode(detail_zh_CN);
		detail_zh_TW = NetUtil.urlDecode(detail_zh_TW);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getName_ja() {
		return name_ja;
	}

	public void setName_ja(String name_ja) {
		this.name_ja = name_ja;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getName_zh_CN() {
		return name_zh_CN;
	}

	public void setName_zh_CN(String name_zh_CN) {
		this.name_zh_CN = name_zh_CN;
	}

	public String getName_zh_TW() {
		return name_zh_TW;
	}

	public void setName_zh_TW(String name_zh_TW) {
		this.name_zh_TW = name_zh_TW;
	}

	public String getDetail_ja() {
		return detail_ja;
	}

	public void setDetail_ja(String detail_ja) {
		this.detail_ja = detail_ja;
	}

	public String getDetail_en() {
		return detail_en;
	}

	public void setDetail_en(String detail_en) {
		this.detail_en = detail_en;
	}

	public String getDetail_zh_CN() {
		return detail_zh_CN;
	}

	public void setDetail_zh_CN(String detail_zh_CN) {
		this.detail_zh_CN = detail_zh_CN;
	}

	public String getDetail_zh_TW() {
		return detail_zh_TW;
	}

	public void setDetail_zh_TW(String detail_zh_TW) {
		this.detail_zh_TW = detail_zh_TW;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDetail() {
		// Starts as the empty string, which is what comes back when the device language has no
		// case below; a matching case can still return null if that field was never set.
		String detail = "";

		// The language is read fresh on every call rather than cached on the item.
		LanguageCodeType lang = DeviceLanguageUtil.get().getLanguage();

		switch(lang) {
			case JA:
				detail = detail_ja;
				break;
			case EN:
				detail = detail_en;
				break;
			case ZHCN:
				detail = detail_zh_CN;
				break;
			case ZHTW:
				detail = detail_zh_TW;
				break;
		}

		return detail;
	}

	//①操作変更 → id_4
	//②魔法の手 → id_5
	//③フリーチェンジ → id_6
	//④雨宿り → id_7
	//⑤凶器の揺籃 → id_8
	//⑥爆弾 → id_9
	//⑦カメレオン → id_10
	//⑧やりなおし → id_11
	//⑩マリガン → id_12
	//⑫ライフ回復 → id_13

	@Override
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
}
