/*
 * Holds one shop entry: its GP cost, the item id and quantity it grants, and a URL-encoded detail
 * text that decode makes readable in place. Static constants name fixed sale ids and a continue
 * limit that callers compare against.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;

/**
 * 商品マスタ.
 */
public class ItemSell implements Entity {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7526611711316815885L;

	/**
	 * Upper limit for continues; this class only declares it and applies no check itself.
	 */
	public static final int CONTINUE_NUM_MAX = 2;

	/**
	 * Fixed sale-entry ids; ID_CONTINUE and ID_CONTINUE2 to ID_CONTINUE8 give eight continue ids,
	 * 2 and then 4 through 10.
	 */
	public static final int ID_LIFE_RECOVER = 1;
	public static final int ID_CONTINUE = 2;
	public static final int ID_UNLOCK_WORLD = 3;
	public static final int ID_CONTINUE2 = 4;
	public static final int ID_CONTINUE3 = 5;
	public static final int ID_CONTINUE4 = 6;
	public static final int ID_CONTINUE5 = 7;
	public static final int ID_CONTINUE6 = 8;
	public static final int ID_CONTINUE7 = 9;
	public static final int ID_CONTINUE8 = 10;

	private int id;

	private int consume_gp;
	private int item_id;
	private int num;
	private String detail;

	@Override
	public String toString() {
		return "{ItemSell: " +
				"id="+ id +
				", consume_gp="+ consume_gp +
				",item_id="+ item_id +
				",num="+ num +
				", detail="+ detail
				+"}";
	}

	@Override
	public void decode() {
		detail = NetUtil.urlDecode(detail);
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getConsume_gp() {
		return consume_gp;
	}

	public void setConsume_gp(int consume_gp) {
		this.consume_gp = consume_gp;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
}
